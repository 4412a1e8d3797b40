// Stand-in for the in-house ARC editor library (com.sybenex.arc), which ships no source here:
// one row of the editor. A brick makes its row view, binds it, and writes its part of the HTML.
package com.sybenex.arc.brick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenex.arc.ARCEditorView;

import java.util.List;

public abstract class Brick {

    /** The row's layout; 0 for bricks that bring their own view. */
    protected int layout() {
        return 0;
    }

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(layout(), parent, false);
    }

    public abstract void bind(ARCEditorView.ARCEditorAdapter adapter, View view, List<Brick> bricks);

    public boolean hasContent() {
        return false;
    }

    /** This brick's HTML, or null for bricks that are not content. */
    public String toHtml() {
        return null;
    }

    /** An id of the app's resource table, looked up by the name the editor gives its views. */
    static int id(View view, String name) {
        return view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
    }
}
