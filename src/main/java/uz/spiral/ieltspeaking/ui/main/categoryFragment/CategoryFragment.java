/*
 * Shows a list of test categories in a RecyclerView and, when one is tapped, opens the matching
 * screen with a shared-element transition on the card's title. The list arrives through fragment
 * arguments: newInstance stores it under a key, onCreate reads it back with the same key, and
 * onViewCreated hands it to a CategoryAdapter that receives this fragment as its listener. The
 * presenter field is filled by injection from setupViews and is what getPresenter hands to the
 * base class.
 */
package uz.spiral.ieltspeaking.ui.main.categoryFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;

import javax.inject.Inject;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.CategoryAdapter;
import uz.spiral.ieltspeaking.data.local.model.Category;
import uz.spiral.ieltspeaking.ui.base.MvpFragment;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListActivity;
import uz.spiral.ieltspeaking.ui.test.TestActivity;
import uz.spiral.ieltspeaking.util.TransitionUtils;
import uz.spiral.ieltspeaking.widget.SpacingItemDecoration;

public class CategoryFragment extends MvpFragment implements CategoryFragmentView {
    /**
     * Created in setupRecyclerView, so it is null until onViewCreated has run.
     */
    CategoryAdapter adapter;
    @Inject
    CategoryFragmentPresenter presenter;
    /**
     * Bound by CategoryFragment_ViewBinding; setupRecyclerView dereferences it, so it must be
     * bound before onViewCreated reaches that call.
     */
    @BindView(R.id.categories_list_recycler_view)
    RecyclerView categoriesList;
    /**
     * Read from the arguments in onCreate; stays null when the fragment has no arguments, and that
     * null is what the adapter then receives.
     */
    ArrayList<Category> categories;

    /**
     * private method to start activity
     * @param activity which start the method
     * @param intent the intent you are passing to activity
     * @param transitionView which will be transit
     */
    private void startActivityWithTransition(Activity activity, Intent intent, View transitionView){
        // Pairs the tapped view with the toolbar-background transition name so the started
        // activity can animate a view carrying the same name.
        Pair<View,String> p=new Pair<>(transitionView, activity.getString(R.string.transition_type_toolbar_background));

        Pair<View,String>[] data= TransitionUtils.getSharedElementPairs(activity,false,p);

        Bundle bundle= ActivityOptionsCompat.makeSceneTransitionAnimation(activity,data).toBundle();
        int requestCode= 1029;
        // The call goes through the activity, so the result for request code 1029 is delivered to
        // the activity's onActivityResult rather than to this fragment's.
        ActivityCompat.startActivityForResult(activity,intent,requestCode,bundle);
    }

    public static CategoryFragment newInstance(ArrayList<Category> categories){
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate; a mismatch leaves categories null.
        args.putParcelableArrayList("uz.spiral.ieltsspeaking.ui.main.categoryFragment.CATEGORIES_EXTRA", categories);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        // Adds one spacing decoration per call; this method runs on each onViewCreated, against
        // the view that was just created.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.category_gap);
        categoriesList.addItemDecoration(new SpacingItemDecoration(spacing));
        adapter = new CategoryAdapter(getActivity());
        categoriesList.setAdapter(adapter);
        // The listener is set before the data, so the adapter already has a callback target when
        // it first receives categories.
        adapter.setListener(this);
        adapter.setCategories(categories);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null){
            categories=getArguments().getParcelableArrayList("uz.spiral.ieltsspeaking.ui.main.categoryFragment.CATEGORIES_EXTRA");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    @Override
    protected void setupViews() {
        // Fills presenter; until this runs, getPresenter returns null.
        getComponent().inject(this);
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCategoryClick(View cardView, Category category) {
        // The four exam types all open TestActivity and CUSTOM opens CustomTestListActivity; any
        // other value starts nothing, and a null testType throws when the switch runs.
        switch (category.testType()){
            case FULL_EXAM:
            case PART_ONE:
            case PART_TWO:
            case PART_THREE:
                Intent intent= TestActivity.createIntent(getActivity(),category);
                // findViewById on the card picks its title view as the shared element for the
                // transition.
                startActivityWithTransition(getActivity(),intent,cardView.findViewById(R.id.category_title_text_view));
                break;
            case CUSTOM:
                Intent customTestIntent = CustomTestListActivity.newIntent(getActivity(), category);
                startActivityWithTransition(getActivity(),customTestIntent,cardView.findViewById(R.id.category_title_text_view));
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_category;
    }
}
