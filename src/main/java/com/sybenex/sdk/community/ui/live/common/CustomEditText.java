package com.sybenex.sdk.community.ui.live.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {
    private OnBackPressListener listener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * onKeyPreIme sees BACK before the IME uses it to hide the keyboard. With a listener set, the
     * key is consumed and the listener handles it. Both the down and the up event are consumed, but
     * the listener fires only for the up event.
     */
    @Override
    public boolean onKeyPreIme(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                listener.onBackPress();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
    public void setOnBackPressListener(OnBackPressListener listener) {
        this.listener = listener;
    }

    public interface OnBackPressListener {
        void onBackPress();
    }
}
