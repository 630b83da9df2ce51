// Stand-in for the data binding runtime's android.databinding.adapters.CompoundButtonBindingAdapter.
package android.databinding.adapters;

import android.widget.CompoundButton;

/**
 * Only setChecked is offered; the library's adapter also binds checked-change listeners.
 */
public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
