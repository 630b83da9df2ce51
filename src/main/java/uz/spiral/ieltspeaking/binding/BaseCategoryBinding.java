/*
 * Declares the binding contract for a layout with one title TextView. It exposes that view and
 * keeps the bound BaseCategoryModel, and a subclass decides how setBaseCategory renders it.
 */
package uz.spiral.ieltspeaking.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;

public abstract class BaseCategoryBinding extends ViewDataBinding {

    public final TextView titleText;

    protected BaseCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

    public abstract void setBaseCategory(BaseCategoryModel baseCategory);

    protected BaseCategoryModel baseCategory;

}
