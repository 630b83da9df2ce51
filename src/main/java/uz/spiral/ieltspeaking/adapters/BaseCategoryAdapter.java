package uz.spiral.ieltspeaking.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.binding.BaseCategoryBinding;
import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;

/**
 * Lists category names, one row each.
 */
public class BaseCategoryAdapter extends RecyclerView.Adapter<BaseCategoryAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private ArrayList<BaseCategoryModel> items = new ArrayList<>();

    public BaseCategoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<BaseCategoryModel> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCategoryBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_item_base_category, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setBaseCategory(items.get(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final BaseCategoryBinding binding;

        ViewHolder(BaseCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
