/*
 * Fills five TextViews of a FrameLayout-rooted layout, a title and four hints, from a
 * PartTwoTextModel. setModel and invalidateAll mark bits in a dirty mask and request a rebind.
 * executeBindings later snapshots and clears the mask under lock. If either bit is set, it writes
 * all five texts together, each null when no model is bound.
 */
package uz.spiral.ieltspeaking.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import uz.spiral.ieltspeaking.data.local.model.PartTwoTextModel;

public class PartTwoTextBindingImpl extends PartTwoTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are located by id alone, so every slot comes from binding tags: 0 is the root, 1
     * the title, and 2 to 5 the hints in order.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 2 before any binding
     * runs.
     */
    private long dirtyFlags = -1L;
    private final FrameLayout rootLayout;
    private final TextView titleText;
    private final TextView firstHintText;
    private final TextView secondHintText;
    private final TextView thirdHintText;
    private final TextView lastHintText;

    public PartTwoTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PartTwoTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes no views up; the base class exposes none, so the text views stay private to this
        // class.
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        titleText.setTag(null);
        this.firstHintText = (TextView) bindings[2];
        firstHintText.setTag(null);
        this.secondHintText = (TextView) bindings[3];
        secondHintText.setTag(null);
        this.thirdHintText = (TextView) bindings[4];
        thirdHintText.setTag(null);
        this.lastHintText = (TextView) bindings[5];
        lastHintText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone triggers a full pass because executeBindings tests the model bit and the
            // invalidate bit with the same mask, 0x3.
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
    public void setModel(PartTwoTextModel model) {
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing under the lock keeps a concurrent setModel's bit for the next pass rather
            // than dropping it.
            this.dirtyFlags = 0;
        }
        String modelLastHint = null;
        String modelTitle = null;
        PartTwoTextModel model = this.model;
        String modelThirdHint = null;
        String modelFirstHint = null;
        String modelSecondHint = null;

        // Example: setModel with a model whose secondHint is null sets mask 1. Since 1 & 3 is
        // nonzero, all five views are rewritten and the second hint view is cleared.
        if ((dirtyFlags & 0x3L) != 0) {

            if (model != null) {
                // read model.lastHint
                modelLastHint = model.getLastHint();
                // read model.title
                modelTitle = model.getTitle();
                // read model.thirdHint
                modelThirdHint = model.getThirdHint();
                // read model.firstHint
                modelFirstHint = model.getFirstHint();
                // read model.secondHint
                modelSecondHint = model.getSecondHint();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, modelTitle);
            TextViewBindingAdapter.setText(this.firstHintText, modelFirstHint);
            TextViewBindingAdapter.setText(this.secondHintText, modelSecondHint);
            TextViewBindingAdapter.setText(this.thirdHintText, modelThirdHint);
            TextViewBindingAdapter.setText(this.lastHintText, modelLastHint);
        }
    }

}
