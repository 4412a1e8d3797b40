/*
 * Debug overlay holding a single-line red text field prefilled with a URI. Pressing Enter hides
 * the soft keyboard and hands the typed text to IUri.execute.
 */
package com.sybenex.sdk.community.ui.iu.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;

public class IUDebugConsole extends FrameLayout {

    EditText inputUri;

    public IUDebugConsole(@NonNull Context context) {
        super(context);
        init();
    }

    public IUDebugConsole(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IUDebugConsole(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // A fixed id lets other code locate this console in a view hierarchy.
        this.setId(R.id.iu_d_console);

        inputUri = new EditText(getContext());
        inputUri.setTextColor(Color.RED);
        inputUri.setSingleLine();
        inputUri.setText("nc2://calendar");
        // Requests a Go action and no extract UI, so the field stays in place while typing in
        // landscape.
        inputUri.setImeOptions(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.addView(inputUri);

        inputUri.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                // Only the Enter key-down is consumed by returning true. Its key-up and every
                // other key return false, so the EditText still handles them normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        IUDeviceUtil.hideSoftKeyboard(inputUri);
                        IUri.execute(inputUri.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
