package uz.spiral.ieltspeaking.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.binding.CheckBaseCategoryBinding;
import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;
import uz.spiral.ieltspeaking.ui.addCustomTest.addCustomTestFragment.AddCustomTestView;

/**
 * Lists categories with a check box; a tap toggles the row through the listener. The search
 * filter shows the categories whose name contains the query, while the full list is kept.
 */
public class CheckableCategoryAdapter extends RecyclerView.Adapter<CheckableCategoryAdapter.ViewHolder>
        implements Filterable {
    private final LayoutInflater inflater;
    private AddCustomTestView listener;
    private ArrayList<CheckBaseCategoryModel> allItems = new ArrayList<>();
    private ArrayList<CheckBaseCategoryModel> items = new ArrayList<>();

    public CheckableCategoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(AddCustomTestView listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<CheckBaseCategoryModel> items) {
        this.allItems = items;
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBaseCategoryBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_item_check_category, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CheckBaseCategoryModel model = items.get(position);
        holder.binding.setCheckModel(model);
        holder.binding.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryChecked(model, !model.isChecked());
                holder.binding.setCheckModel(model);
                holder.binding.executePendingBindings();
            }
        });
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                ArrayList<CheckBaseCategoryModel> found = new ArrayList<>();
                for (CheckBaseCategoryModel model : allItems) {
                    String name = model.getBaseCategoryModel().categoryName();
                    if (query.isEmpty() || (name != null && name.toLowerCase().contains(query))) {
                        found.add(model);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items = (ArrayList<CheckBaseCategoryModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBaseCategoryBinding binding;

        ViewHolder(CheckBaseCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
