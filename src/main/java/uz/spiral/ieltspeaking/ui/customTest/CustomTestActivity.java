/*
 * Shows one custom test as three expandable groups of categories, one per part, which the user can
 * reorder, remove from and rename. onCreate reads the test model from the intent extra, builds the
 * wrapped RecyclerView and asks the presenter to load the groups, which come back through
 * showCategories into the adapter. Each edit changes the on-screen data at once while the
 * presenter writes the matching rows in the background, and onStop hands the current groups back
 * so their positions are stored as orders. testListModel is shared by the title, the rename dialog
 * and the result returned on back.
 */
package uz.spiral.ieltspeaking.ui.customTest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.CustomTestPartsAdapter;
import uz.spiral.ieltspeaking.data.local.model.CustomPartCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.CustomTestListModel;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.ui.addCustomTest.AddCustomTestActivity;
import uz.spiral.ieltspeaking.ui.base.MvpActivity;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListActivity;
import uz.spiral.ieltspeaking.util.DialogHelper;
import uz.spiral.ieltspeaking.util.SpeakingUtils;

public class CustomTestActivity extends MvpActivity
        implements CustomTestView, RecyclerViewExpandableItemManager.OnGroupCollapseListener,
        RecyclerViewExpandableItemManager.OnGroupExpandListener, View.OnClickListener {

    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.audio_title) TextView textViewTitle;
    @BindView(R.id.exit_button) ImageButton exitButton;
    CustomTestPresenter presenter;
    CustomTestPartsAdapter adapter;
    /**
     * Read from the intent in onCreate; its id keys every presenter call and its name is the shown
     * title, so it must be set before initViews runs.
     */
    CustomTestListModel testListModel;

    /**
     * Set only when a rename actually changed the name; onBackPressed then returns the updated
     * model to the caller.
     */
    private boolean nameChanged;

    /**
     * These managers and the adapter chain are created together in setupRecyclerView and torn down
     * in onDestroy; they stay null if setup never ran, which is why onDestroy checks each one.
     */
    private RecyclerViewExpandableItemManager expandableItemManager;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewDragDropManager dragDropManager;
    private com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager touchGuardManager;
    private com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager swipeManager;

    /**
     * The model travels as a Parcelable extra under the same key that onCreate reads back, so both
     * strings must stay identical.
     */
    public static Intent createIntent(Context context, CustomTestListModel testListModel) {
        Intent intent= new Intent(context, CustomTestActivity.class);
        intent.putExtra("uz.spiral.ieltsspeaking.ui.customTest.CUSTOM_TEST_EXTRA", testListModel);
        return intent;
    }

    @Override
    protected void setupViews() {
        // Fills presenter and adapter; onCreate uses both right after super.onCreate, so injection
        // must be done by then.
        getComponent().inject(this);
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 97 is the request code openAddPartScreen uses; on success the groups are reloaded with
        // reloadFromSource true, so the cached result is bypassed and the edited part shows its
        // new categories.
        if(requestCode == 97 && resultCode == RESULT_OK){
            presenter.loadCustomTest(testListModel.getId(), true);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The caller receives the whole model, carrying its new name, only if a rename happened;
        // otherwise no result is set before finishing.
        if(nameChanged){
            Intent data = new Intent();
            data.putExtra(CustomTestListActivity.CUSTOM_TEST_LIST_NEW_NAME, testListModel);
            setResult(RESULT_OK, data);
        }

        // finish is called directly rather than super.onBackPressed, so the exit button and the
        // back key end the screen the same way.
        finish();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.exit_button){
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so that views inflated from the layout
        // pick it up.
        setTheme(SpeakingUtils.getExamTheme(PracticeMode.CUSTOM).getStyleId());
        super.onCreate(savedInstanceState);

        nameChanged = false;
        if (getIntent() != null) {
            // The extra must be present, since updateTitle and the load below both read
            // testListModel.
            testListModel = getIntent().getParcelableExtra("uz.spiral.ieltsspeaking.ui.customTest.CUSTOM_TEST_EXTRA");
            initViews(savedInstanceState);
            adapter.setListener(this);
            // false lets the presenter reuse a result it already holds instead of querying the
            // database again.
            presenter.loadCustomTest(testListModel.getId(), false);
        }
    }

    @Override
    protected void onDestroy() {
        // The managers are released first, then the RecyclerView drops its animator and adapter,
        // and the wrapped adapter chain is released last, once nothing refers to it.
        if(dragDropManager != null){
            dragDropManager.release();
            dragDropManager = null;
        }

        if(swipeManager != null){
            swipeManager.release();
            swipeManager = null;
        }

        if(touchGuardManager != null){
            touchGuardManager.release();
            touchGuardManager = null;
        }

        if(expandableItemManager != null){
            expandableItemManager.release();
            expandableItemManager = null;
        }

        if(mRecyclerView != null){
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if(wrappedAdapter != null){
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        layoutManager = null;

        super.onDestroy();
    }

    @OnClick(R.id.edit_audio_title)
    public void onEditNameClicked(View view) {

        AlertDialog dialog = DialogHelper.createEditTextDialog(this, getString(R.string.rename_audio_title_dlg_title), true,
                getString(R.string.rename_audio_title_save), getString(R.string.rename_audio_title_dlg_hint), testListModel.getName(), true);

        // The positive button's listener is replaced after the dialog is shown, so a blank title
        // keeps the dialog open with a toast instead of closing it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface shownDialog) {
                Button button = ((AlertDialog) shownDialog).getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String newTitle = ((EditText)((AlertDialog) shownDialog).findViewById(R.id.dialog_edit_text)).getText().toString();
                        if (SpeakingUtils.isBlank(newTitle)) {
                            Toast.makeText(CustomTestActivity.this, R.string.rename_audio_error, Toast.LENGTH_SHORT).show();
                        } else {
                            // An unchanged title closes the dialog without a database write and
                            // without setting nameChanged. A changed one updates the shared model
                            // first, so the title, later dialogs and the back result all see it,
                            // and then saves in the background.
                            if(!newTitle.equals(testListModel.getName())) {
                                nameChanged = true;
                                testListModel.setName(newTitle);
                                presenter.renameCustomTest(testListModel.getId(), newTitle);
                                updateTitle();
                            }
                            shownDialog.dismiss();
                        }

                    }
                });
            }
        });

        try {
            // getWindow can return null; the exception is logged and the dialog is still shown,
            // only without the keyboard being forced open.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (NullPointerException ex) {
            Crashlytics.logException(ex);
        }

        dialog.show();
    }

    /**
     * Bundle key shared by onSaveInstanceState and setupRecyclerView for the expandable list's state.
     */
    private static final String KEY_RECYCLER_STATE = "RecyclerViewExpandableItemManager";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(expandableItemManager != null) {
            // Saved only once setupRecyclerView has created the manager.
            outState.putParcelable(KEY_RECYCLER_STATE, expandableItemManager.getSavedState());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_custom_test;
    }

    @Override
    public void showCategories(ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>> result) {
        // The adapter keeps these groups; removeCategory and onStop later work on them through
        // getGroups.
        adapter.setGroups(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        // Runs at every stop, so the order left by dragging is written back; each item's position
        // within its group becomes its stored order.
        presenter.saveCategories(adapter.getGroups());
        super.onStop();
    }

    private void initViews(Bundle savedInstanceState) {
        updateTitle();
        exitButton.setOnClickListener(this);
        // The exit button starts scaled to zero and grows to full size and full opacity after a
        // 450 ms delay.
        exitButton.setScaleX(0);
        exitButton.setScaleY(0);
        ViewPropertyAnimatorCompat anim= ViewCompat.animate(exitButton);
        anim.setStartDelay(450);
        anim.scaleX(1f);
        anim.scaleY(1f);
        anim.alpha(1f);
        setupRecyclerView(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private void setupRecyclerView(Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(this);

        // Restores which groups were expanded from the state written in onSaveInstanceState; on a
        // first start there is none and the default below applies.
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(KEY_RECYCLER_STATE) : null;
        expandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        expandableItemManager.setOnGroupExpandListener(this);
        expandableItemManager.setOnGroupCollapseListener(this);
        // Without saved state, every group starts expanded.
        expandableItemManager.setDefaultGroupsExpandedState(true);

        touchGuardManager = new com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager();
        // Vertical scroll touches are intercepted while item animations run.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3));

        swipeManager = new com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager();

        // The adapters are nested in this order: the expandable wrapper innermost, then drag-and-drop,
        // then swipe outermost. The RecyclerView receives the outermost one.
        wrappedAdapter = expandableItemManager.createWrappedAdapter(adapter);       // wrap for expanding
        wrappedAdapter = dragDropManager.createWrappedAdapter(wrappedAdapter);
        wrappedAdapter = swipeManager.createWrappedAdapter(wrappedAdapter);

        // Moving a touched item does not by itself start a drag.
        dragDropManager.setInitiateOnMove(false);

        SimpleItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator();
        // Change animations are off, so notifyDataSetChanged redraws items without crossfading
        // them.
        animator.setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
        mRecyclerView.setItemAnimator(animator);

        // Before Lollipop a shadow decoration is drawn under items; from Lollipop on, none is
        // added here.
        if (!isLollipopOrLater()) {
            mRecyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator(
                    (NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z1)));
        }
        mRecyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(ContextCompat.getDrawable(this, R.drawable.list_divider_h), true));
        // Attachment goes from the outermost wrapper inward: touch guard, swipe, drag-and-drop,
        // then expandable, which is the reverse of the wrapping calls above.
        touchGuardManager.attachRecyclerView(mRecyclerView);
        swipeManager.attachRecyclerView(mRecyclerView);
        dragDropManager.attachRecyclerView(mRecyclerView);
        expandableItemManager.attachRecyclerView(mRecyclerView);
    }

    private void updateTitle(){
        textViewTitle.setText(testListModel.getName());
        // The neutral color is set on every update, including after a rename.
        textViewTitle.setTextColor(ContextCompat.getColor(this, R.color.neutralColor));
    }

    private void scrollToGroup(int groupPosition) {
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.bottomSpaces_normal);
        // 16 dp converted to pixels and truncated: a density of 1.5 gives 24 and a density of 2
        // gives 32. The same value is passed for both of the last two arguments.
        int headerHeight = (int) (getResources().getDisplayMetrics().density * 16);
        expandableItemManager.scrollToGroup(groupPosition, bottomMargin, headerHeight, headerHeight);
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean expanding, Object item) {
        // Scrolls only when the flag is true, bringing the expanded group into view.
        if(expanding){
            scrollToGroup(groupPosition);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean expanding, Object item) {

    }

    @Override
    public void openAddPartScreen(int partNumber, ArrayList<CustomPartCategoryModel> categories) {
        // Opens the edit screen for a single part with that part's current categories; the result
        // returns to onActivityResult under request code 97.
        Intent intent = AddCustomTestActivity.createEditIntent(this, new int[]{partNumber}, testListModel, categories);
        startActivityForResult(intent, 97);
    }

    @Override
    public void removeCategory(int groupPosition, int position, CustomPartCategoryModel categoryModel) {
        // The database delete runs in the background while the item leaves the adapter's group at
        // once, so the screen does not wait for the write. position indexes the list inside the
        // group, not the flattened list.
        presenter.deleteCategory(categoryModel);
        adapter.getGroups().get(groupPosition).second.remove(position);
        adapter.notifyDataSetChanged();
    }
}
