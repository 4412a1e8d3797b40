/*
 * Shows an error screen inside the community view: a message and an optional action button.
 * Navigation offers NavigationMenu, ToHome and BI, and a Back floating button appears only when
 * the parent can go back.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.ui.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BErrorContents extends BContentsView {

    /**
     * @param parent Parents
     * @param errorMessage Message
     * @param listener onClickListener
     */
    public BErrorContents(@NonNull BCommunityView parent, String errorMessage, View.OnClickListener listener) {
        super(parent);
        // A null or empty message keeps the text defined in the layout.
        if (!TextUtils.isEmpty(errorMessage)) {
            ((TextView) findViewById(R.id.nc2_view_error_on_contents_text)).setText(errorMessage);
        }

        // With no listener, the button keeps the visibility set in the layout; with one, it is
        // shown and wired to the listener.
        if (listener != null) {
            findViewById(R.id.nc2_view_error_on_contents_button).setVisibility(View.VISIBLE);
            findViewById(R.id.nc2_view_error_on_contents_button).setOnClickListener(listener);
        }
    }

    /**
     * @return NavigationMenu & ToHome & BI
     */
    @Override
    protected Set<NavigationAttribute> navigationAttributes() {
        return new HashSet<>(Arrays.asList(
                NavigationAttribute.NavigationMenu,
                NavigationAttribute.ToHome,
                NavigationAttribute.BI
        ));
    }

    /**
     * Test if parent can go Back
     *
     * parents().canGoBack() ? Back button : no buttons
     */
    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        // Returns a new set on each call, holding Back only when parents().canGoBack() is true.
        return parents().canGoBack() ? new HashSet<>(Arrays.asList(
                BCommunityView.FloatingButton.Back
        )) : new HashSet<BCommunityView.FloatingButton>();
    }


    /**
     * @return layout
     */
    @Override
    public int layout() {
        return R.layout.board_view_error_on_contents;
    }

    @Override
    public String getTitle() {
        // Returns an empty string rather than null, so the error screen has no title text.
        return "";
    }
}
