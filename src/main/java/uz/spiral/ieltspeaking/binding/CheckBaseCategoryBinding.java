/*
 * Declares the binding contract for a checkable category row. It exposes the title and check box,
 * and keeps the CheckBaseCategoryModel and a click listener that a subclass renders and attaches.
 */
package uz.spiral.ieltspeaking.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;

public abstract class CheckBaseCategoryBinding extends ViewDataBinding {

    public final TextView titleText;
    public final CheckBox checkBox;

    protected CheckBaseCategoryBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, LinearLayout footer, CheckBox checkBox) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.checkBox = checkBox;
    }

    public abstract void setCheckModel(CheckBaseCategoryModel item);

    protected CheckBaseCategoryModel checkModel;

    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Kept apart from the model so that a listener change can be applied without re-reading the
     * model.
     */
    protected View.OnClickListener clickListener;
}
