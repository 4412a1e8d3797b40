/*
 * Callback receiving whichever custom-view descendant the user clicked.
 */
package ui.dialog;

import android.view.View;

public interface ViewClickListener {

    void onViewClick(View view);
}
