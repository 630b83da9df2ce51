/*
 * Renders a PackageModel as a card. It shows the title, an icon and price text chosen by whether
 * the package is free, and hides or shows the side containers by showActions. freeContainer's
 * visibility comes from the price tag and showActions, and one click listener is shared by the
 * button, card and badge. Each setter marks its own bit in dirtyFlags and requests a rebind.
 * executeBindings consumes the mask and recomputes only the outputs whose inputs were marked, and
 * the invalidate bit selects all of them.
 */
package uz.spiral.ieltspeaking.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.model.PackageModel;
import uz.spiral.ieltspeaking.widget.WrapWidthTextView;

public class PackageBindingImpl extends PackageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views found by id rather than by binding tag take slots 9 to 12. Slot 11, the
        // center_line view, is what the base class exposes as rootLayout.
        sViewsWithIds.put(R.id.price_container, 9);
        sViewsWithIds.put(R.id.divider1, 10);
        sViewsWithIds.put(R.id.center_line, 11);
        sViewsWithIds.put(R.id.divider2, 12);
    }

    /**
     * The input bits are 1 for the package, 2 for showActions, 4 for the listener and 8 for
     * invalidation. Masks combine them: 0x9 for outputs of the model alone, 0xa for showActions
     * alone, 0xb for both, and 0xc for the listener. Higher bits are set only on executeBindings'
     * local copy to route its branches.
     */
    private long dirtyFlags = -1L;
    private final CardView cardRoot;
    private final LinearLayout leftContainer;
    private final RelativeLayout rightContainer;

    public PackageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private PackageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow PackageBinding's parameter order, so the slot indices are out of
        // sequence: the button is slot 8, the icon 1, the title 2 and the badge 6.
        super(bindingComponent, root, 0, (LinearLayout) bindings[11], (Button) bindings[8], (RelativeLayout) bindings[9], (ImageView) bindings[1], (WrapWidthTextView) bindings[2], (FrameLayout) bindings[3], (TextView) bindings[4], (View) bindings[10], (View) bindings[12], (TextView) bindings[6]);
        this.actionButton.setTag(null);
        this.cardRoot = (CardView) bindings[0];
        cardRoot.setTag(null);
        this.leftContainer = (LinearLayout) bindings[5];
        leftContainer.setTag(null);
        this.rightContainer = (RelativeLayout) bindings[7];
        rightContainer.setTag(null);
        this.iconImage.setTag(null);
        this.packageTitleText.setTag(null);
        this.freeContainer.setTag(null);
        this.priceText.setTag(null);
        this.badgeText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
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
    public void setPackage(PackageModel packageModel) {
        this.packageModel = packageModel;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 4;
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
        String modelPackage_title = null;
        PackageModel model = packageModel;
        // Copied to a local because it is overwritten further down to compute freeContainer's
        // visibility; the field itself is left unchanged.
        boolean booleanShowActions = showActions;
        View.OnClickListener clickListener = this.clickListener;
        String modelPrice = null;
        boolean modelIsPriceTagEmpty = false;
        int ifShowActionsViewVISIBLEViewGONE = 0;
        boolean modelIsIs_free = false;
        Drawable iconDrawable = null;
        int ifPriceTagEmptyOrShowActionsViewGONEViewVISIBLE = 0;
        String priceTextValue = null;

        if ((dirtyFlags & 0xbL) != 0) {

            if (model != null) {
                // read model.isPriceTagEmpty()
                modelIsPriceTagEmpty = model.isPriceTagEmpty();
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (modelIsPriceTagEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        // Example: a free model gets ic_package_free and the literal price text Free; otherwise it
        // gets the premium icon and getPrice(). A null model counts as not free, so it shows the
        // premium icon and a null price.
        if ((dirtyFlags & 0x9L) != 0) {

            if (model != null) {
                // read model.package_title
                modelPackage_title = model.getPackage_title();
                // read model.is_free
                modelIsIs_free = model.isIs_free();
            }
            if ((dirtyFlags & 0x9L) != 0) {
                // Only the not-free branch sets 0x1000, which is what later causes the price to be
                // read, so getPrice is never called for a free package.
                if (modelIsIs_free) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x1000L;
                }
            }

            // the icon depends on model.is_free
            iconDrawable = getDrawableFromResource(this.iconImage, modelIsIs_free ? R.drawable.ic_package_free : R.drawable.ic_package_premium);
        }
        // True makes both side containers VISIBLE; false sets them to GONE, removing them from
        // layout.
        if ((dirtyFlags & 0xaL) != 0) {

            // read showActions ? View.VISIBLE : View.GONE
            ifShowActionsViewVISIBLEViewGONE = ((booleanShowActions) ? (View.VISIBLE) : (View.GONE));
            if ((dirtyFlags & 0xaL) != 0) {
                if (booleanShowActions) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            if ((dirtyFlags & 0xaL) != 0) {
                if (booleanShowActions) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0x1000L) != 0) {

            if (model != null) {
                // read model.price
                modelPrice = model.getPrice();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // read model.isPriceTagEmpty() || showActions
            if (modelIsPriceTagEmpty) {
                // The local now holds isPriceTagEmpty() || showActions; the side containers
                // already took their visibility from the original value above.
                booleanShowActions = true;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (booleanShowActions) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

            // Example: with showActions false and a non-empty price tag, freeContainer is VISIBLE;
            // if either is true, it is GONE.
            ifPriceTagEmptyOrShowActionsViewGONEViewVISIBLE = ((booleanShowActions) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            if (modelIsIs_free) {
                // read "Free"
                priceTextValue = "Free";
            } else {
                // read model.price
                priceTextValue = modelPrice;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Only a listener change or an invalidation reaches this; a null listener clears the
            // handler on all three views.
            this.actionButton.setOnClickListener(clickListener);
            this.cardRoot.setOnClickListener(clickListener);
            this.badgeText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.leftContainer.setVisibility(ifShowActionsViewVISIBLEViewGONE);
            this.rightContainer.setVisibility(ifShowActionsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.iconImage, iconDrawable);
            TextViewBindingAdapter.setText(this.packageTitleText, modelPackage_title);
            TextViewBindingAdapter.setText(this.priceText, priceTextValue);
        }
        // Also runs when only showActions changed (mask 2), in which case isPriceTagEmpty() was
        // re-read from the current model above.
        if ((dirtyFlags & 0xbL) != 0) {

            this.freeContainer.setVisibility(ifPriceTagEmptyOrShowActionsViewGONEViewVISIBLE);
        }
    }

}
