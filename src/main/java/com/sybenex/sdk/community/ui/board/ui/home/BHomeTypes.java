/*
 * Base for home cells: the constructor inflates the subclass's layout() without attaching it, then
 * applies the theme, and callers add view to the parent themselves.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenex.sdk.community.ui.iu.theme.IUTheme;

public abstract class BHomeTypes {
    View view;
    BHome bHome;

    public BHomeTypes(ViewGroup parent, BHome bHome) {
        this.bHome = bHome;
        this.view = LayoutInflater.from(parent.getContext()).inflate(layout(), parent, false);
        IUTheme.apply(this.view);
    }

    abstract int layout();
}
