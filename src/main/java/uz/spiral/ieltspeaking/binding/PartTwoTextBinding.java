/*
 * Declares the binding contract for a layout whose views are not exposed; it only keeps the
 * PartTwoTextModel that a subclass writes into its own text views.
 */
package uz.spiral.ieltspeaking.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import uz.spiral.ieltspeaking.data.local.model.PartTwoTextModel;

public abstract class PartTwoTextBinding extends ViewDataBinding {

    protected PartTwoTextBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(PartTwoTextModel item);

    protected PartTwoTextModel model;
}
