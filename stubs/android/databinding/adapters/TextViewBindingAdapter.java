// Stand-in for the data binding runtime's android.databinding.adapters.TextViewBindingAdapter.
package android.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }
}
