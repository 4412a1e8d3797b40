// Stand-in for the in-house ARC editor library (com.sybenex.arc), which ships no source here:
// a text row. Its layout holds an EditText named arceEditorText, whose edits are kept in text.
package com.sybenex.arc.brick;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.sybenex.arc.ARCEditorView;

import java.util.List;

public class TextBrick extends Brick {

    public String text = "";
    /** A cursor position to take the focus at on the next bind; -1 for none. */
    public int requestFocus = -1;
    private int resource;

    public TextBrick() {
    }

    /** Text from a string resource; 0 for none. */
    public TextBrick(int resource) {
        this.resource = resource;
    }

    public TextBrick(String text) {
        this.text = text;
    }

    @Override
    public void bind(ARCEditorView.ARCEditorAdapter adapter, View view, List<Brick> bricks) {
        EditText editText = view.findViewById(id(view, "arceEditorText"));
        if (resource != 0) {
            text = view.getContext().getString(resource);
            resource = 0;
        }
        Object old = editText.getTag();
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        editText.setText(text);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString();
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
        if (requestFocus >= 0) {
            editText.requestFocus();
            editText.setSelection(Math.min(requestFocus, editText.length()));
            requestFocus = -1;
        }
    }

    @Override
    public boolean hasContent() {
        return text != null && !TextUtils.isEmpty(text.trim());
    }

    @Override
    public String toHtml() {
        return "<div>" + Html.escapeHtml(text == null ? "" : text) + "</div>";
    }
}
