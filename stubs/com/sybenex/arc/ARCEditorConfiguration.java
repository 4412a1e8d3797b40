// Stand-in for the in-house ARC editor library (com.sybenex.arc), which ships no source here:
// the editor's settings, of which the schedule editor uses the hook called after each row binds.
package com.sybenex.arc;

import android.view.View;

import com.sybenex.arc.brick.Brick;

public class ARCEditorConfiguration {

    public interface OnPostBindView {
        void onPostBindView(int position, View itemView, Brick brick);
    }

    OnPostBindView onPostBindView;

    public ARCEditorConfiguration setOnPostBindView(OnPostBindView onPostBindView) {
        this.onPostBindView = onPostBindView;
        return this;
    }
}
