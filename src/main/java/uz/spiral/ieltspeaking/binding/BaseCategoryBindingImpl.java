/*
 * Shows a BaseCategoryModel's category name in the title TextView of a FrameLayout-rooted layout.
 * setBaseCategory and invalidateAll only record work in a dirty bit mask and request a rebind.
 * executeBindings later snapshots and clears that mask under the object's lock. If either bit is
 * set, it writes the name, or null when no model is bound.
 */
package uz.spiral.ieltspeaking.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;

public class BaseCategoryBindingImpl extends uz.spiral.ieltspeaking.binding.BaseCategoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 1 marks a new model and bit 2 a full invalidation; executeBindings treats both alike
     * through the mask 0x3.
     */
    private long dirtyFlags = -1L;
    private final FrameLayout rootLayout;

    public BaseCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a two-slot array from the root: slot 0 holds the FrameLayout and slot
        // 1 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private BaseCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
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
    public void setBaseCategory(BaseCategoryModel baseCategory) {
        this.baseCategory = baseCategory;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing under the lock means a setter that runs in the meantime leaves
            // its bit for the next pass instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String baseCategoryCategoryName = null;
        BaseCategoryModel baseCategory = this.baseCategory;

        if ((dirtyFlags & 0x3L) != 0) {

            if (baseCategory != null) {
                // read baseCategory.categoryName
                baseCategoryCategoryName = baseCategory.categoryName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, baseCategoryCategoryName);
        }
    }

}
