/*
 * Fragment that shows one list of PackageModel items and a message to display when that list is
 * empty, both read from its arguments. Select and buy events from the list adapter come back to
 * this fragment and are passed on to the host activity when it implements OnPackageActionListener.
 * newInstance stores the arguments and onCreate reads them back. setupViews injects the presenter,
 * and onViewCreated shows either the message or the RecyclerView.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.PackagesAdapter;
import uz.spiral.ieltspeaking.data.local.model.PackageModel;
import uz.spiral.ieltspeaking.ui.base.BaseFragment;

public class PackagesListFragment extends BaseFragment implements PackagesListView {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.center_text)
    TextView centerText;

    PackagesListPresenter presenter;

    private ArrayList<PackageModel> packages;
    private String centerMessage;


    private PackagesAdapter adapter;
    private LinearLayoutManager layoutManager;

    private OnPackageActionListener listener;


    /**
     * The bundle keys here must match the ones onCreate reads, or the fragment gets no list or
     * message.
     */
    public static PackagesListFragment newInstance(ArrayList<PackageModel> packages, String centerMessage) {
        PackagesListFragment fragment = new PackagesListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("uz.spiral.ieltsspeaking.ui.speakingPackage.packagesListFragment.PACKAGES_EXTRA", packages);
        args.putString("uz.spiral.ieltsspeaking.ui.speakingPackage.packagesListFragment.CENTER_TEXT_EXTRA", centerMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_packages_list;
    }

    @Override
    protected void setupViews() {
        // Fills the presenter field through the component's injector.
        getComponent().inject(this);
    }


    // region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, packages and centerMessage stay null.
        if (getArguments() != null) {
            packages = getArguments().getParcelableArrayList("uz.spiral.ieltsspeaking.ui.speakingPackage.packagesListFragment.PACKAGES_EXTRA");
            centerMessage = getArguments().getString("uz.spiral.ieltsspeaking.ui.speakingPackage.packagesListFragment.CENTER_TEXT_EXTRA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty list shows the message and never gives the RecyclerView an adapter.
        if (packages.size() == 0) {
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(centerMessage);
        } else setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The fragment is passed as the adapter's callback, so taps arrive in onPackageSelected
        // and onPackageBuy below.
        adapter = new PackagesAdapter(getActivity(), packages, this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not change when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // endregion

    // region Interface Callbacks
    @Override
    public void onPackageSelected(PackageModel pack_info) {
        // When the host activity does not implement the listener, the event is dropped.
        if (listener != null) {
            listener.onPackageSelected(pack_info);
        }
    }

    @Override
    public void onPackageBuy(PackageModel pack_info) {
        if (listener != null) {
            listener.onPackageBuy(pack_info);
        }
    }

    // endregion

    // region Attach

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the context to be an Activity; any other context throws
        // ClassCastException.
        Activity activity = (Activity) context;
        if (activity instanceof OnPackageActionListener) {
            listener = (OnPackageActionListener) activity;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The version check limits this assignment to API levels below M, leaving later levels to
        // onAttach(Context); either way the listener is the host activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (activity instanceof OnPackageActionListener) {
                listener = (OnPackageActionListener) activity;
            }
        }
    }

    // endregion

    public interface OnPackageActionListener {
        void onPackageSelected(PackageModel pack_info);

        void onPackageBuy(PackageModel pack_info);
    }


}
