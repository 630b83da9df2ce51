/*
 * Renders a CheckBaseCategoryModel as a row: the wrapped BaseCategoryModel's name goes to the
 * title and its difficulty to the subtitle, the checked flag drives the check box, and a click
 * listener is set on the root. Each setter sets its own dirty bit and requests a rebind.
 * executeBindings takes and clears the mask under lock and updates only the views whose input bit,
 * or the invalidate bit, is set.
 */
package uz.spiral.ieltspeaking.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;

public class CheckBaseCategoryBindingImpl extends CheckBaseCategoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the footer is found by id, at slot 4; slots 0 to 3 (root, check box, title and
        // subtitle) come from binding tags.
        sViewsWithIds.put(R.id.footer, 4);
    }

    /**
     * Bit 1 is the model, bit 2 the listener and bit 4 a full invalidation. Mask 0x5 selects the
     * model-driven views and 0x6 the listener, so an invalidation refreshes both.
     */
    private long dirtyFlags = -1L;
    private final FrameLayout rootLayout;
    private final TextView subtitleText;

    public CheckBaseCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CheckBaseCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2], (LinearLayout) bindings[4], (CheckBox) bindings[1]);
        this.titleText.setTag(null);
        this.checkBox.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        subtitleText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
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
    public void setCheckModel(CheckBaseCategoryModel checkModel) {
        this.checkModel = checkModel;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CheckBaseCategoryModel checkModel = this.checkModel;
        View.OnClickListener clickListener = this.clickListener;
        BaseCategoryModel checkModelBaseCategoryModel = null;
        String titleTextCategoryName = null;
        String checkModelBaseCategoryModelDifficulty = null;
        boolean checkModelChecked = false;

        // Example: after only setClickListener the mask is 2. Since 2 & 5 is 0, the texts and
        // check state stay as they are, while 2 & 6 is nonzero, so the listener is reattached.
        if ((dirtyFlags & 0x5L) != 0) {

            if (checkModel != null) {
                // read checkModel.baseCategoryModel
                checkModelBaseCategoryModel = checkModel.getBaseCategoryModel();
                // read checkModel.checked
                checkModelChecked = checkModel.isChecked();
            }

            // Tested apart from checkModel because a model may wrap a null base category; then the
            // title and subtitle are cleared while the check box still follows isChecked.
            if (checkModelBaseCategoryModel != null) {
                // read checkModel.baseCategoryModel.difficulty
                checkModelBaseCategoryModelDifficulty = checkModelBaseCategoryModel.difficulty();
                // read checkModel.baseCategoryModel.categoryName
                titleTextCategoryName = checkModelBaseCategoryModel.categoryName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, titleTextCategoryName);
            // With no model, checkModelChecked keeps its default of false, so the box is
            // unchecked.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checkModelChecked);
            TextViewBindingAdapter.setText(this.subtitleText, checkModelBaseCategoryModelDifficulty);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Passing null replaces any earlier listener on the root.
            this.rootLayout.setOnClickListener(clickListener);
        }
    }

}
