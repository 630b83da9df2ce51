package uz.spiral.ieltspeaking.adapters;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.binding.PackageBinding;
import uz.spiral.ieltspeaking.data.local.model.PackageModel;
import uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment.PackagesListView;

/**
 * Package cards. A tap on a card shows or hides its actions: the badge opens the package's
 * details and the button downloads or buys it.
 */
public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<PackageModel> packages;
    private final PackagesListView listener;
    private int expandedPosition = RecyclerView.NO_POSITION;

    public PackagesAdapter(Activity activity, ArrayList<PackageModel> packages, PackagesListView listener) {
        this.inflater = LayoutInflater.from(activity);
        this.packages = packages;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PackageBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_item_package, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PackageModel model = packages.get(position);
        holder.binding.setPackage(model);
        holder.binding.setShowActions(position == expandedPosition);
        holder.binding.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == holder.binding.actionButton) {
                    listener.onPackageBuy(model);
                } else if (v == holder.binding.badgeText) {
                    listener.onPackageSelected(model);
                } else {
                    int position = holder.getAdapterPosition();
                    expandedPosition = position == expandedPosition ? RecyclerView.NO_POSITION : position;
                    notifyDataSetChanged();
                }
            }
        });
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final PackageBinding binding;

        ViewHolder(PackageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
