// Stand-in for the in-house ARC editor library (com.sybenex.arc), which ships no source here:
// a row above the content that shows the view it is given.
package com.sybenex.arc.brick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenex.arc.ARCEditorView;

import java.util.List;

public class HeaderBrick extends Brick {

    private final View view;

    public HeaderBrick(View view) {
        this.view = view;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void bind(ARCEditorView.ARCEditorAdapter adapter, View view, List<Brick> bricks) {
    }
}
