/*
 * One tab page that lists the categories of one exam part. newInstance stores the list in the
 * arguments bundle, and onCreateView reads it back and inflates the layout with the custom
 * practice theme. onViewCreated binds the views and, when the list is non-empty, fills the
 * recycler view through a category adapter. onDestroyView releases the bindings.
 */
package uz.spiral.ieltspeaking.ui.speakingTopics.speakingTopicsFragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.BaseCategoryAdapter;
import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.util.SpeakingUtils;
import uz.spiral.ieltspeaking.widget.CategoryItemDecoration;

public class SpeakingTopicsFragment extends Fragment {

    private Unbinder unbinder;

    @BindView(R.id.categories)
    RecyclerView categories;

    /**
     * This is null when there are no arguments or the key is absent. In that case, or when it is
     * empty, the recycler view is never set up.
     */
    private ArrayList<BaseCategoryModel> topics;
    private BaseCategoryAdapter adapter;

    public SpeakingTopicsFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the list through arguments lets the framework recreate the fragment with the same
     * data through the empty constructor.
     */
    public static SpeakingTopicsFragment newInstance(ArrayList<BaseCategoryModel> arguments) {
        SpeakingTopicsFragment speakingTopicsFragment = new SpeakingTopicsFragment();
        Bundle bundle = new Bundle();
        // This key must equal the one read back in onCreateView, or topics stays null.
        bundle.putParcelableArrayList("uz.spiral.ieltspeaking.ui.speakingTopics.EXTRA_TOPIC_CATEGORIES", arguments);
        speakingTopicsFragment.setArguments(bundle);
        return speakingTopicsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null)
            topics = getArguments().getParcelableArrayList("uz.spiral.ieltspeaking.ui.speakingTopics.EXTRA_TOPIC_CATEGORIES");

        // The theme wrapper affects only the views inflated here, not the hosting activity.
        LayoutInflater themeInflater = LayoutInflater.from(new ContextThemeWrapper(getActivity(), SpeakingUtils.getExamTheme(PracticeMode.CUSTOM).getStyleId()));

        return themeInflater.inflate(R.layout.fragment_speaking_topics, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onViewCreated never ran, which is why it is checked.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // With no topics the recycler view gets no adapter and stays empty.
        if (topics != null && topics.size() > 0)
            setupRecyclerView();

    }

    private void setupRecyclerView() {
        adapter = new BaseCategoryAdapter(getActivity());
        // Each view creation inflates a new recycler view, so this decoration is added once per
        // view and does not pile up.
        categories.addItemDecoration(new CategoryItemDecoration(getActivity(), null));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        categories.setLayoutManager(layoutManager);

        categories.setAdapter(adapter);

        adapter.setItems(topics);
        adapter.notifyDataSetChanged();
    }
}
