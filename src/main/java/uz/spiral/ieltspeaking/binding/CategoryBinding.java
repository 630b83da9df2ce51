/*
 * Declares the binding contract for a category item layout. Five views are exposed for callers to
 * use directly, and the bound Category is kept for a subclass to render when setCategory is
 * called.
 */
package uz.spiral.ieltspeaking.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uz.spiral.ieltspeaking.data.local.model.Category;

public abstract class CategoryBinding extends ViewDataBinding {

    public final ImageView iconImage;
    public final ImageView checkImage;
    public final RelativeLayout container;
    public final TextView titleText;
    public final RelativeLayout footer;

    protected CategoryBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, ImageView checkImage, RelativeLayout container, TextView titleText, RelativeLayout footer) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.checkImage = checkImage;
        this.container = container;
        this.titleText = titleText;
        this.footer = footer;
    }

    public abstract void setCategory(Category item);

    /**
     * Written by the subclass setter and read back during executeBindings.
     */
    protected Category category;
}
