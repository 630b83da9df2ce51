/*
 * Declares the binding contract for a package card. It exposes the card's containers, button,
 * icon, title, price, badge and dividers, and keeps three inputs for a subclass to render: the
 * PackageModel, whether actions are shown, and a click listener.
 */
package uz.spiral.ieltspeaking.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uz.spiral.ieltspeaking.data.local.model.PackageModel;
import uz.spiral.ieltspeaking.widget.WrapWidthTextView;

public abstract class PackageBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final Button actionButton;
    public final RelativeLayout priceContainer;
    public final ImageView iconImage;
    public final WrapWidthTextView packageTitleText;
    public final FrameLayout freeContainer;
    public final TextView priceText;
    public final View divider1;
    public final View divider2;
    public final TextView badgeText;

    protected PackageBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, Button actionButton, RelativeLayout priceContainer, ImageView iconImage, WrapWidthTextView packageTitleText, FrameLayout freeContainer, TextView priceText, View divider1, View divider2, TextView badgeText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.priceContainer = priceContainer;
        this.iconImage = iconImage;
        this.packageTitleText = packageTitleText;
        this.freeContainer = freeContainer;
        this.priceText = priceText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.badgeText = badgeText;
    }

    public abstract void setPackage(PackageModel item);

    /**
     * Named packageModel because package is a reserved word in Java; it is assigned through
     * setPackage.
     */
    protected PackageModel packageModel;

    public abstract void setShowActions(boolean showActions);

    /**
     * In the subclass this decides the visibility of the left and right containers and, together
     * with the model's price tag, the visibility of freeContainer.
     */
    protected boolean showActions;

    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * In the subclass one listener serves the action button, the card and the badge.
     */
    protected View.OnClickListener clickListener;
}
