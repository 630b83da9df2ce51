/*
 * Shows the custom tests of one category in a list set up for drag and swipe, and sends each row
 * action to a dialog or another screen. onCreate reads the Category extra, applies its theme,
 * builds the views and asks CustomTestListPresenter for the list; the presenter answers through
 * showCustomTests or showEmptyState. Add, edit and select start child screens for a result, and
 * onActivityResult then renames a row, reloads the list or closes this screen. onStop hands the
 * current row order to the presenter, and onDestroy releases the managers and wrapped adapter
 * built in setupRecyclerView.
 */
package uz.spiral.ieltspeaking.ui.customTestList;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.CustomTestListAdapter;
import uz.spiral.ieltspeaking.data.local.model.Category;
import uz.spiral.ieltspeaking.data.local.model.CustomTestListModel;
import uz.spiral.ieltspeaking.ui.addCustomTest.AddCustomTestActivity;
import uz.spiral.ieltspeaking.ui.base.MvpActivity;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;
import uz.spiral.ieltspeaking.ui.customTest.CustomTestActivity;
import uz.spiral.ieltspeaking.ui.test.TestActivity;
import uz.spiral.ieltspeaking.util.DialogHelper;
import uz.spiral.ieltspeaking.widget.TransitionCallback;

public class CustomTestListActivity extends MvpActivity implements CustomTestListView, View.OnClickListener {

    /**
     * Extra key for the Category parcelable. onCreate closes the screen without it, so start this
     * screen through newIntent.
     */
    public final static String CATEGORY_EXTRA = "uz.spiral.ieltsspeaking.ui.custom.CATEGORY_EXTRA";
    /**
     * Bundle key for orientationChanging, written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String ORIENTATION_CHANGE_STATE = "uz.spiral.ieltsspeaking.ui.custom.ORIENTATION_CHANGE_STATE";
    /**
     * Request codes tell onActivityResult which child screen answered: 1001 is the edit screen
     * from onEditRequested, 1002 the add screen from the action button, 1003 the test screen from
     * onTestSelected.
     */
    private static final int CUSTOM_TEST_REQUEST_CODE = 1001;
    private static final int CUSTOM_ADD_NEW_TEST_REQUEST_CODE = 1002;
    private static final int TEST_REQUEST_CODE = 1003;
    /**
     * Key in the edit screen's result extras for the changed CustomTestListModel; onActivityResult
     * matches it to a row by id and copies its name.
     */
    public static final String CUSTOM_TEST_LIST_NEW_NAME = "uz.spiral.ieltsspeaking.ui.custom.CUSTOM_TEST_LIST_NEW_NAME";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.text_view_title)
    TextView textViewTitle;

    @BindView(R.id.exit_button)
    ImageButton exitButton;

    @BindView(R.id.action_button)
    FloatingActionButton actionButton;

    @BindView(R.id.no_custom_test_txt)
    TextView noCustomExamTextView;

    /**
     * presenter and adapter are set by CustomTestListActivityMembersInjector. initViews
     * needs both already set.
     */
    CustomTestListPresenter presenter;

    CustomTestListAdapter adapter;

    /**
     * Read from the intent in onCreate; it supplies the window theme, the title text and colour,
     * and the category passed to the test screen.
     */
    private Category category;

    /**
     * The last list given to showCustomTests, or a new empty list after showEmptyState, and null
     * before either runs. It is passed to the add screen and shrinks when a deletion is confirmed.
     */
    private ArrayList<CustomTestListModel> customTests;
    /**
     * Flipped on each configuration change and kept across recreation; when true, navigateBack
     * calls finish() instead of the default back handling.
     */
    private boolean orientationChanging;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewDragDropManager dragDropManager;
    private com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager swipeManager;
    private com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager touchActionGuardManager;

    /**
     * The outermost adapter on the RecyclerView: the swipe wrapper around the drag-drop wrapper
     * around adapter. onDestroy releases the whole chain through it.
     */
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * onCreate reads the category back with getParcelableExtra under the same key.
     */
    public static Intent newIntent(Context context, Category category) {
        Intent intent = new Intent(context, CustomTestListActivity.class);
        intent.putExtra(CATEGORY_EXTRA, category);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_list;
    }

    /**
     * Runs once from onCreate, and only when a category is present. The title, click listeners and
     * enter transition are set before the list is built.
     */
    private void initViews() {
        setupTitle();
        exitButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // Both sizes, in pixels, go to TransitionCallback for the shared-element enter transition.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.exit_icon_size);
        int actionButtonSize = getResources().getDimensionPixelSize(R.dimen.result_action_button_size);

        android.support.v4.app.ActivityCompat.setEnterSharedElementCallback(this, new TransitionCallback(iconSize, actionButtonSize) {
            @Override
            public void onSharedElementEnd(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(names, sharedElements, sharedElementSnapshots);
                ViewPropertyAnimatorCompat actionButtonAnimator = ViewCompat.animate(actionButton);
                actionButtonAnimator.setStartDelay(350L);
                actionButtonAnimator.scaleX(1.0f);
                actionButtonAnimator.scaleY(1.0f);
                actionButtonAnimator.alpha(1.0f);

                ViewPropertyAnimatorCompat exitButtonAnimator = ViewCompat.animate(exitButton);
                exitButtonAnimator.setStartDelay(450L);
                exitButtonAnimator.scaleX(1.0f);
                exitButtonAnimator.scaleY(1.0f);
                exitButtonAnimator.alpha(1.0f);
            }

            @Override
            public void onSharedElementStart(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementStart(names, sharedElements, sharedElementSnapshots);
                exitButton.setScaleX(0);
                exitButton.setScaleY(0);
                actionButton.setScaleX(0);
                actionButton.setScaleY(0);
            }
        });


        setupRecyclerView();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        touchActionGuardManager = new com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager();
        // While item animations run, the guard intercepts vertical scroll gestures so they do not
        // reach the list.
        touchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchActionGuardManager.setEnabled(true);

        dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.material_shadow_z3));


        swipeManager = new com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager();

        adapter.setListener(this);

        // Wrapping order is drag-drop first, then swipe around it. wrappedAdapter ends as the
        // outer layer that onDestroy passes to WrapperAdapterUtils.releaseAll.
        wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);
        wrappedAdapter = swipeManager.createWrappedAdapter(wrappedAdapter);

        final SimpleItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator();

        layoutManager = new LinearLayoutManager(this);
        // With change animations off, notifyItemChanged after a rename redraws the row without a
        // change animation.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);

        // Before Lollipop the items have no elevation, so a shadow is drawn instead
        if (!isLollipop()) {
            recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator(
                    (NinePatchDrawable) android.support.v4.content.ContextCompat.getDrawable(this, R.drawable
                            .material_shadow_z1)));
        }
        // The divider is added on every API level, after the shadow decoration that only older
        // levels get.
        recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(
                android.support.v4.content.ContextCompat.getDrawable(this, R.drawable
                .list_divider_h), true));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (positive dy) hides the floating button and scrolling up shows
                // it. A dy of zero leaves it as it is.
                if (dy > 0) {
                    actionButton.hide();
                } else if (dy < 0) {
                    actionButton.show();
                }
            }
        });

        // The managers are attached last, once the layout manager, adapter and animator are set:
        // first the guard, then swipe, then drag-drop.
        touchActionGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
        dragDropManager.attachRecyclerView(recyclerView);
    }

    /**
     * The colour comes from the category theme's primary text colour resource, resolved through
     * ContextCompat.
     */
    private void setupTitle() {
        textViewTitle.setText(category.name());
        textViewTitle.setTextColor(android.support.v4.content.ContextCompat.getColor(this, category.theme()
                .getTextPrimaryColor()));
    }

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The exit button also reaches this, through onBackPressed. Example: after one rotation that
     * recreates the screen, orientationChanging is true and back calls finish(); after a second
     * such rotation it is false again and the default back handling runs.
     */
    public void navigateBack() {
        if (orientationChanging) {
            finish();
        } else {
            super.onBackPressed();
        }


    }

    @Override
    protected void setupViews() {
        // Dependency injection happens here; initViews, getPresenter and the lifecycle methods
        // read presenter and adapter later.
        getComponent().inject(this);
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    /**
     * Without a Category extra, no setup runs and the screen closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        if (getIntent() != null) {
            category = getIntent().getParcelableExtra(CATEGORY_EXTRA);
        }

        if (category != null) {
            // The category style is applied before super.onCreate, so it is in place before any
            // views are created.
            setTheme(category.theme().getStyleId());
            super.onCreate(savedInstanceState);
            initViews();
            // Passing false lets the presenter answer from its cache when it already holds a list.
            presenter.loadCustomTests(false);
        } else {
            super.onCreate(savedInstanceState);
            // super.onCreate must still run before finish(), as Android requires. Nothing else is
            // set up, which is why onDestroy checks each manager for null.
            finish();
        }
    }

    @Override
    public void onDeleteRequested(CustomTestListModel model, final int position) {
        // Nothing changes until the user agrees in the dialog. The row then leaves the adapter at
        // position, the presenter deletes it in the background, and the model is removed from
        // customTests so the add screen no longer receives it.
        DialogHelper.createTwoButtonDialogFromResources(
                this, R.string.dialog_delete_title,
                R.string.dialog_delete_subtitle,
                R.string.dialog_delete_agree, R.string.dialog_delete_disagree,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        adapter.removeAt(position);
                        presenter.deleteCustomTest(model);
                        customTests.remove(model);
                    }
                }, null)
                .show();
    }

    @Override
    public void showCustomTests(ArrayList<CustomTestListModel> customTests) {

        this.customTests = customTests;
        // The empty-state text is hidden in case showEmptyState ran earlier. The adapter then gets
        // the models and redraws all rows.
        noCustomExamTextView.setVisibility(View.GONE);

        adapter.setModels(customTests);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CUSTOM_TEST_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras.containsKey(CUSTOM_TEST_LIST_NEW_NAME)) {
                        try {
                            // The returned model is matched to a row by id. Example: with rows of
                            // ids 5, 8 and 2 and a returned id of 8, the loop stops at counter 1,
                            // renames that model and redraws row 1 only.
                            CustomTestListModel model = extras.getParcelable(CUSTOM_TEST_LIST_NEW_NAME);
                            ArrayList<CustomTestListModel> list = adapter.getModels();
                            int counter = 0;
                            for (CustomTestListModel m : list) {
                                if (m.getId() == model.getId()) {
                                    m.setName(model.getName());
                                    adapter.notifyItemChanged(counter);
                                    break;
                                }
                                counter++;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }

                    }

                }
                break;
            }
            case TEST_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    // A finished test closes this screen too, passing RESULT_OK on to the screen
                    // that started it.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
            case CUSTOM_ADD_NEW_TEST_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    // Passing true bypasses the presenter's cache, so the newly added test is read
                    // from the database.
                    presenter.loadCustomTests(true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showEmptyState() {
        // customTests becomes an empty list rather than staying null, so the action button still
        // has a list to pass to the add screen.
        customTests = new ArrayList<>();
        noCustomExamTextView.setVisibility(View.VISIBLE);
        // The empty text starts at zero scale and grows to full size after 350 ms.
        noCustomExamTextView.setScaleX(0);
        noCustomExamTextView.setScaleY(0);
        ViewPropertyAnimatorCompat emptyTextAnimator = ViewCompat.animate(noCustomExamTextView);
        emptyTextAnimator.setStartDelay(350L);
        emptyTextAnimator.scaleX(1.0f);
        emptyTextAnimator.scaleY(1.0f);
        emptyTextAnimator.alpha(1.0f);
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    public void onClick(View v) {
        // The exit button goes through onBackPressed and so through navigateBack. The action
        // button opens the add screen with the current list.
        switch (v.getId()) {
            case R.id.exit_button:
                onBackPressed();
                break;
            case R.id.action_button:
                startActivityForResult(
                        AddCustomTestActivity.createListIntent(
                                this, new int[]{1, 2, 3}, customTests),
                        CUSTOM_ADD_NEW_TEST_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity handles the change itself instead of being
        // recreated; the flag flips here just as it does in onSaveInstanceState.
        orientationChanging = !orientationChanging;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Gives the recreated screen the flag saved in onSaveInstanceState.
        orientationChanging = savedInstanceState.getBoolean(ORIENTATION_CHANGE_STATE);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a save caused by a configuration change flips the flag; a save for any other reason
        // stores it unchanged.
        if (isChangingConfigurations()) {
            orientationChanging = !orientationChanging;
        }
        outState.putBoolean(ORIENTATION_CHANGE_STATE, orientationChanging);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // Any drag in progress is cancelled when the screen leaves the foreground.
        dragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stores the adapter's current row order on every stop; the presenter turns positions into
        // order values starting at 1.
        presenter.saveCustomTests(adapter.getModels());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Each release is guarded because the managers stay null when onCreate finished early for
        // lack of a category.
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }

        if (touchActionGuardManager != null) {
            touchActionGuardManager.release();
            touchActionGuardManager = null;
        }

        if (recyclerView != null) {
            // The RecyclerView drops its animator and adapter before the wrapper chain is
            // released.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        adapter= null;
        layoutManager = null;

        super.onDestroy();
    }

    @Override
    public void onTestSelected(View v, CustomTestListModel model, boolean started) {
        // The test screen gets the category with the model's id and name; its RESULT_OK is handled
        // under TEST_REQUEST_CODE.
        Intent intent = TestActivity.createIntent(this, category, model.getId(), model.getName());
        startActivityForResult(intent, TEST_REQUEST_CODE);
    }

    @Override
    public void onEditRequested(CustomTestListModel model, int position) {
        // The edited model comes back under CUSTOM_TEST_LIST_NEW_NAME and is matched by id in
        // onActivityResult.
        Intent intent = CustomTestActivity.createIntent(this, model);
        startActivityForResult(intent, CUSTOM_TEST_REQUEST_CODE);
    }
}
