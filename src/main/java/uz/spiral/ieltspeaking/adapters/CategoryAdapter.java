/*
 * Shows a list of Category objects as RecyclerView rows. Each row is inflated through a
 * data-binding CategoryBinding, given its category, tinted with that category's theme colors, and
 * given an icon drawable looked up by name. setCategories swaps in the list and redraws every row,
 * and a row click is passed to the listener's onCategoryClick. getItemCount reads the list
 * directly, so setCategories has to be called before the RecyclerView asks for rows. setListener
 * has to be called before any row can be clicked.
 */
package uz.spiral.ieltspeaking.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.binding.CategoryBinding;
import uz.spiral.ieltspeaking.data.local.model.Category;
import uz.spiral.ieltspeaking.ui.main.categoryFragment.CategoryFragmentView;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private final Context context;
    private final Resources resources;
    private final LayoutInflater inflater;
    private final String packageName;
    private List<Category> categories;
    CategoryFragmentView listener;

    public CategoryAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Turns a color resource id into an ARGB int through ContextCompat, which also works on API
     * levels without the themed getColor.
     */
    private int resolveColor(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public void setListener(CategoryFragmentView listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference rather than a copy. No per-item diff is done, so every
     * visible row is rebound.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        final CategoryBinding binding = holder.getBinding();
        final Category category = categories.get(position);
        binding.setCategory(category);
        // Applies the binding now instead of on the next frame, so a recycled row never shows the
        // previous category's title while its colors are being set below.
        binding.executePendingBindings();
        bindIcon(category, binding.iconImage);

        // Icon tint and title share the theme's text-primary color, the row body takes the window
        // background, and the footer strip takes the primary color.
        binding.iconImage.setColorFilter(ContextCompat.getColor(context, category.theme().getTextPrimaryColor()));
        binding.titleText.setTextColor(ContextCompat.getColor(context, category.theme().getTextPrimaryColor()));
        binding.container.setBackgroundColor(resolveColor(category.theme().getWindowBackgroundColor()));
        binding.footer.setBackgroundColor(resolveColor(category.theme().getPrimaryColor()));

        // The listener is replaced on every bind and captures the category bound at that moment,
        // so a recycled row reports its current category.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClick(v, category);
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself.
        final CategoryBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_item_category, parent, false);
        return new CategoryViewHolder(binding);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private CategoryBinding binding;

        public CategoryViewHolder(CategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public CategoryBinding getBinding() {
            return binding;
        }
    }

    /**
     * Builds the drawable name from the category's suffix, so the suffix "x" looks up
     * "icon_category_x". getIdentifier returns 0 when no drawable has that name.
     */
    private void bindIcon(Category category, ImageView iconView) {
        int resId = resources.getIdentifier("icon_category_"+ category.iconSuffix(), "drawable", packageName);
        iconView.setImageResource(resId);
    }
}
