// Stand-in for androidx.databinding:databinding-adapters' TextViewBindingAdapter (not served by the
// registry): only setText, which the app's bindings call.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text != null && text.toString().equals(old.toString())) {
            return;
        }
        view.setText(text);
    }
}
