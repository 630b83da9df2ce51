/*
 * Shows a Category's name in the title of a category item layout; the icon, check image, container
 * and footer are located and exposed but never written here. setCategory and invalidateAll set
 * bits in a dirty mask and request a rebind. executeBindings takes and clears the mask under lock
 * and rewrites the title when either bit is set.
 */
package uz.spiral.ieltspeaking.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.model.Category;

public class CategoryBindingImpl extends CategoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by layout id rather than by binding tag get fixed slots: container 2, check
     * image 3, footer 4, icon 5. Slot 0 is the root and slot 1 the title.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.check_image, 3);
        sViewsWithIds.put(R.id.footer, 4);
        sViewsWithIds.put(R.id.icon_image, 5);
    }

    private long dirtyFlags = -1L;
    private final FrameLayout rootLayout;

    public CategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow CategoryBinding's parameter order, not slot order, so each index must
        // match its entry in sViewsWithIds.
        super(bindingComponent, root, 0, (ImageView) bindings[5], (ImageView) bindings[3], (RelativeLayout) bindings[2], (TextView) bindings[1], (RelativeLayout) bindings[4]);
        this.titleText.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCategory(Category category) {
        this.category = category;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String modelName = null;
        Category category = this.category;

        if ((dirtyFlags & 0x3L) != 0) {

            if (category != null) {
                // read category.name()
                modelName = category.name();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null category leaves modelName null, which clears the title instead of keeping a
            // previous item's name.
            TextViewBindingAdapter.setText(this.titleText, modelName);
        }
    }

}
