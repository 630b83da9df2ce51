/*
 * Shows a searchable list of checkable categories passed in through the fragment arguments and
 * forwards each check change to the host activity. newInstance puts the list in the arguments,
 * onCreateView reads it back and inflates a layout themed for the CUSTOM practice mode, and
 * onViewCreated binds the views and builds the list only when it has at least one item. Query text
 * changes filter the adapter. The adapter calls onCategoryChecked, which updates the model and
 * then notifies the listener found in onAttach.
 */
package uz.spiral.ieltspeaking.ui.addCustomTest.addCustomTestFragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.HashMap;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.CheckableCategoryAdapter;
import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.util.DrawableUtils;
import uz.spiral.ieltspeaking.util.SpeakingUtils;
import uz.spiral.ieltspeaking.widget.CategoryItemDecoration;

public class AddCustomTestFragment extends Fragment implements AdapterView.OnItemSelectedListener, AddCustomTestView, SearchView.OnQueryTextListener {

    @BindView(R.id.categories)
    RecyclerView categories;
    @BindView(R.id.radialGradientView)
    View radialGradientView;
    @BindView(R.id.searchView)
    SearchView searchView;

    private CategoryCheckListener listener;
    private CheckableCategoryAdapter adapter;
    private ArrayList<CheckBaseCategoryModel> categoryModels;
    private Unbinder unbinder;

        /**
         * The framework keeps the arguments bundle when it recreates the fragment, so onCreateView
         * reads the list from there and not from a field set here.
         */
        public static AddCustomTestFragment newInstance(ArrayList<CheckBaseCategoryModel> categories, HashMap<Integer, String> difficulties) {
        AddCustomTestFragment fragment = new AddCustomTestFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("uz.spiral.ieltsspeaking.ui.addCustomTest.EXTRA_CATEGORIES", categories);
        args.putSerializable("uz.spiral.ieltsspeaking.ui.addCustomTest.EXTRA_DIFFICULTIES", difficulties);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // From API 23 the framework calls this overload, and for a fragment hosted in an activity
        // the context is that activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (activity instanceof CategoryCheckListener){
                listener = (CategoryCheckListener) activity;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are null when the fragment was created without newInstance, and categoryModels
        // then stays null.
        if (getArguments() != null) {
            categoryModels = getArguments().getParcelableArrayList("uz.spiral.ieltsspeaking.ui.addCustomTest.EXTRA_CATEGORIES");
        }

        // The ContextThemeWrapper makes themed attributes in the layout resolve against the CUSTOM
        // mode style instead of the activity theme, which is why the inflater passed in is not
        // used.
        return LayoutInflater.from(new ContextThemeWrapper(
                getActivity(),
                SpeakingUtils.getExamTheme(PracticeMode.CUSTOM).getStyleId()))
                .inflate(R.layout.fragment_add_custom_test, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if the view was destroyed before onViewCreated ran; unbind clears
        // the three view fields so the fragment does not hold the old view tree.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Restyles the view at child index 0 in black at 16, a size TextView.setTextSize(float) reads
     * as scaled pixels.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
        ((TextView) parent.getChildAt(0)).setTextSize(16);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // The adapter, search listener and gradient are set up only for a non-empty list, so with
        // no categories the fragment shows its bare layout.
        if (categoryModels != null && categoryModels.size() > 0) {
            setupViews();
        }
    }

    private void setupViews() {
        searchView.setOnQueryTextListener(this);

        adapter = new CheckableCategoryAdapter(getActivity());
        adapter.setListener(this);
        // The vertical LinearLayoutManager stacks one category per row, and the decoration draws
        // over that list.
        categories.addItemDecoration(new CategoryItemDecoration(getActivity(), null));
        categories.setLayoutManager(new LinearLayoutManager(getActivity()));
        categories.setAdapter(adapter);

        // Passes a third of the screen width in pixels as the fourth argument; a 1080 px wide
        // screen gives 360.
        int width = getResources().getDisplayMetrics().widthPixels;
        radialGradientView.setBackground(DrawableUtils.createGradientDrawable(
                ContextCompat.getColor(getActivity(), R.color.radial_gradient), ContextCompat.getColor(getActivity(), R.color.radial_gradient),
                0, width / 3, 0.5f, 0.5f));

        // Items go in after the adapter is attached, and refresh is called so the list shows them.
        adapter.setItems(categoryModels);
        adapter.refresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only this overload exists for the framework to call; from 23 on,
        // onAttach(Context) sets the listener, so this one skips it.
        if (Build.VERSION.SDK_INT < 23) {
            if (activity instanceof CategoryCheckListener){
                listener = (CategoryCheckListener) activity;
            }
        }
    }

    // Filters the category list by the query text
    @Override
    public boolean onQueryTextChange(String query) {
        // adapter is created only in setupViews, so it stays null when no categories were passed.
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on every text change, so a submit only needs to report that it
        // was handled.
        return true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // interface empty method
    }

    @Override
    public void onCategoryChecked(CheckBaseCategoryModel categoryModel, boolean isChecked) {
        // The model gets the new state before the activity hears of it, so the activity reads the
        // updated flag.
        categoryModel.setChecked(isChecked);
        // The host activity must implement CategoryCheckListener, since onAttach assigns listener
        // only in that case.
        listener.onCategoryChecked(categoryModel, isChecked);
    }

    /**
     * Implemented by the host activity to receive every check change that reaches the fragment
     * from its adapter.
     */
    public interface CategoryCheckListener {
        /**
         * when user clicks on category adapter item, this callback method will be called
         * @param categoryModel checkable category model, which is clicked
         */
        void onCategoryChecked(CheckBaseCategoryModel categoryModel, boolean isChecked);
    }

}
