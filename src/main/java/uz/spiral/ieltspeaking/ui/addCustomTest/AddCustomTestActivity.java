/*
 * Lets the user build or edit a custom speaking test by ticking categories for each requested test
 * part. onCreate reads the intent extras and asks the presenter for categories; showCategories
 * stores them and requests part names, and showPartNames builds the pager, so the pager exists
 * only after both loads succeed. Checked items from every page collect in selectedCategories
 * through onCategoryChecked. The action button moves to the next page or, on the last one, either
 * saves at once (single part) or first asks for a test name in a dialog, and the save result
 * finishes the activity with RESULT_OK or RESULT_CANCELED.
 */
package uz.spiral.ieltspeaking.ui.addCustomTest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.AddCustomTestPagerAdapter;
import uz.spiral.ieltspeaking.data.local.database.entity.TestPartEntity;
import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.CustomPartCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.CustomTestListModel;
import uz.spiral.ieltspeaking.data.local.model.Theme;
import uz.spiral.ieltspeaking.ui.addCustomTest.addCustomTestFragment.AddCustomTestFragment;
import uz.spiral.ieltspeaking.ui.base.MvpActivity;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;
import uz.spiral.ieltspeaking.util.DialogHelper;
import uz.spiral.ieltspeaking.util.SpeakingUtils;

public class AddCustomTestActivity extends MvpActivity implements AddCustomTestView, AddCustomTestFragment.CategoryCheckListener {

    /**
     * Starts the screen for creating a new test; the existing tests are passed so the name dialog
     * can suggest the next number and reject names already in use.
     */
    public static Intent createListIntent(Context context, int[] categoryIds,
                                          ArrayList<CustomTestListModel> customTestListModel) {
        Intent intent = new Intent(context, AddCustomTestActivity.class);
        intent.putExtra(INTENT_MODE_EXTRA, INTENT_MODE_CUSTOM_TEST_LIST);
        intent.putExtra(CATEGORY_ID_EXTRA, categoryIds);
        intent.putParcelableArrayListExtra(CUSTOM_TEST_MODEL_LIST, customTestListModel);
        return intent;
    }

    /**
     * Starts the screen for editing one test; the questions it already holds are preselected in
     * readExtras, and its name, order and id are reused when a single-part edit is saved.
     */
    public static Intent createEditIntent(Context context, int[] categoryIds,
                                          CustomTestListModel customTestModel,
                                          ArrayList<CustomPartCategoryModel> customTestQuestions) {
        Intent intent = new Intent(context, AddCustomTestActivity.class);
        intent.putExtra(INTENT_MODE_EXTRA, INTENT_MODE_EDIT_CUSTOM_TEST);
        intent.putExtra(CATEGORY_ID_EXTRA, categoryIds);
        intent.putExtra(CUSTOM_TEST_EXTRA, customTestModel);
        intent.putExtra(CUSTOM_TEST_QUESTIONS_EXTRA, customTestQuestions);
        return intent;
    }

    private static final String INTENT_MODE_EXTRA = "uz.spiral.ieltsspeaking.ui.addCustomTest.INTENT_MODE_EXTRA";
    /**
     * The two mode values only need to differ from each other and from 0, the default read when
     * the extra is absent, which matches neither switch case.
     */
    private static final int INTENT_MODE_EDIT_CUSTOM_TEST = 123;
    private static final int INTENT_MODE_CUSTOM_TEST_LIST = 321;
    private static final String CATEGORY_ID_EXTRA = "uz.spiral.ieltsspeaking.ui.addCustomTest.CATEGORY_ID_EXTRA";
    private static final String CUSTOM_TEST_EXTRA = "uz.spiral.ieltsspeaking.ui.addCustomTest.CUSTOM_TEST_EXTRA";
    private static final String CUSTOM_TEST_MODEL_LIST = "uz.spiral.ieltsspeaking.ui.addCustomTest.CUSTOM_TEST_MODEL_LIST";
    private static final String CUSTOM_TEST_QUESTIONS_EXTRA = "uz.spiral.ieltsspeaking.ui.addCustomTest.CUSTOM_TEST_QUESTIONS_EXTRA";

    AddCustomTestPresenter presenter;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.dotsLayout)
    LinearLayout dotsLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.actionButton)
    FloatingActionButton actionButton;
    private AddCustomTestPagerAdapter pagerAdapter;
    /**
     * One list per requested part, in the order of categoryIds, as built by the presenter.
     */
    private List<ArrayList<CheckBaseCategoryModel>> partCategories;
    private HashMap<Integer, String> partNames;
    private int partCount;
    int[] categoryIds;
    private int mode;
    ArrayList<CustomTestListModel> customTestList;
    private CustomTestListModel customTest;
    /**
     * Categories checked across all pages; it is created in onCreate before readExtras because
     * edit mode fills it there, and the dialog's save listener reads it.
     */
    ArrayList<CheckBaseCategoryModel> selectedCategories;
    /**
     * True while the pager shows its last page; it turns the action button from moving forward
     * into saving.
     */
    private boolean lastPage;


    @OnClick(R.id.exit)
    public void exit(View v) {
        finish();
    }

    // Reads the mode and category ids from the intent, plus the edited test or the existing tests
    private void readExtras() throws Exception{
        // A missing mode reads as 0, so neither switch case runs and only the category ids are
        // taken.
        mode = getIntent().getIntExtra(INTENT_MODE_EXTRA, 0);
        // With no ids array the count becomes 0, and onCreate then skips loading, so no pager is
        // ever built.
        if (getIntent().getIntArrayExtra(CATEGORY_ID_EXTRA) == null){
            categoryIds = new int[0];
        }else {
            categoryIds = getIntent().getIntArrayExtra(CATEGORY_ID_EXTRA);
        }
        partCount = categoryIds.length;
        switch (mode){
            case INTENT_MODE_EDIT_CUSTOM_TEST:
                customTest = getIntent().getParcelableExtra(CUSTOM_TEST_EXTRA);
                ArrayList<CustomPartCategoryModel> customTestQuestions = getIntent().getParcelableArrayListExtra(CUSTOM_TEST_QUESTIONS_EXTRA);
                if (customTestQuestions != null){
                    for (CustomPartCategoryModel model:customTestQuestions){
                        // Each question of the edited test becomes a checked entry, so it counts
                        // as selected even before its page is shown.
                        selectedCategories.add(new CheckBaseCategoryModel(model.getBaseCategoryModel(),true));
                    }
                }
                break;
            case INTENT_MODE_CUSTOM_TEST_LIST:
                customTestList = getIntent().getParcelableArrayListExtra(CUSTOM_TEST_MODEL_LIST);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_custom_test_list;
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void setupViews() {
        getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before any views are created.
        setTheme(Theme.red.getStyleId());
        super.onCreate(savedInstanceState);
        selectedCategories = new ArrayList<>();
        try {
            readExtras();
        }catch (Exception e){
            Crashlytics.logException(e);
        }
        // Loading starts only when there is at least one part; the presenter's result comes back
        // through showCategories.
        if (partCount>0) {
            presenter.loadCategories(categoryIds);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNoCategories() {
        Toast.makeText(this, getString(R.string.message_no_categories), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onNoPartNames() {
        showErrorResId(R.string.message_no_part_names);
        finish();
    }

    @Override
    public void onCategoryChecked(CheckBaseCategoryModel baseCategoryModel, boolean isChecked) {
        // Unchecking removes the first selected entry with the same id; the break is needed
        // because continuing a for-each after removing from its list would throw
        // ConcurrentModificationException.
        if (!isChecked) {
            for (CheckBaseCategoryModel categoryModel : selectedCategories) {
                if (categoryModel.getBaseCategoryModel().id().equals(baseCategoryModel.getBaseCategoryModel().id())) {
                    selectedCategories.remove(categoryModel);
                    break;
                }
            }
        } else {
            // Checking appends the model as given; no existing entry with the same id is looked
            // for.
            selectedCategories.add(baseCategoryModel);
        }
    }

    private int getPageIndexAfter(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    @Override
    public void showCategories(List<ArrayList<CheckBaseCategoryModel>> partCategories) {
        // In edit mode only the first part's list is matched against the preselected categories,
        // setting checked on each entry whose id equals one of them before the pager is built.
        if (mode == INTENT_MODE_EDIT_CUSTOM_TEST) for (CheckBaseCategoryModel baseCategoryModel: partCategories.get(0)){
            for (CheckBaseCategoryModel selected:selectedCategories){
                if (baseCategoryModel.getBaseCategoryModel().id().equals(selected.getBaseCategoryModel().id())){
                    baseCategoryModel.setChecked(true);
                }
            }
        }
        this.partCategories = partCategories;
        // Part names are requested only after categories arrive, so setupPager can rely on both
        // being set.
        presenter.loadPartNames();
    }

    private void setupPager() {
        // The first title uses the first category id, while later page changes use position + 1;
        // for ids {1, 2, 3} both give 1 on the first page.
        updateTitle(categoryIds[0]);
        pagerAdapter = new AddCustomTestPagerAdapter(getFragmentManager(), partCategories, partNames);
        // Keeping two pages on each side of the current one means that, with up to three parts, no
        // page is destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(pageChangeListener);
        updateDots(0);
        // The page-change listener fires only on changes and not for the first page, so a
        // single-part test is marked here as being on its last page, with the done icon.
        if (partCount == 1) {
            lastPage = true;
            actionButton.setImageResource(R.drawable.ic_done_white_24dp);
        }
        viewPager.setAdapter(pagerAdapter);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            updateTitle(position + 1);
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus is null when no view has focus; the resulting
                // NullPointerException is ignored, since there is then no focused view to hide the
                // keyboard from.
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            } catch (NullPointerException ignored) {
            }
            // With three parts, position 2 shows the save icon and sets lastPage, and positions 0
            // and 1 show the next icon.
            if (position == partCount - 1) {
                actionButton.setImageResource(R.drawable.ic_save_white_24dp);
                lastPage = true;
            } else {
                actionButton.setImageResource(R.drawable.ic_navigate_next_white_24dp);
                lastPage = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }
    };

    @Override
    public void showPartNames(HashMap<Integer, String> partNames) {
        this.partNames = partNames;
        setupPager();
    }

    private void updateDots(int currentPage) {
        // The dot row is rebuilt from scratch on each call, with every dot inactive before the
        // current one is highlighted.
        TextView[] dots = new TextView[partCount];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(SpeakingUtils.fromHtmlCompat(getString(R.string.dot)));
            dots[i].setTextSize(35);
            dots[i].setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.inactiveDot));
            dotsLayout.addView(dots[i]);
        }
        // The length check avoids indexing an empty array when there are no parts; otherwise
        // currentPage must be below partCount.
        if (dots.length > 0)
            dots[currentPage].setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.activeDot));
    }

    private void updateTitle(int categoryId) {
        title.setText(getString(R.string.title_custom_test, categoryId));
    }

    @OnClick(R.id.actionButton)
    public void onFabClick(View view) {
        if (lastPage) {
            // A single part is saved straight away under the edited test's name, order and id,
            // without the name dialog or the empty-selection check.
            if (partCount == 1){
                TestPartEntity entity = new TestPartEntity();
                entity.name = customTest.getName();
                entity.order = customTest.getOrder();
                entity.id = customTest.getId();
                presenter.saveCustomTest(selectedCategories,entity,categoryIds);
            }else {
                if (selectedCategories.size()>0) {
                    // The suggested name and order follow the existing tests. With 3 tests, the
                    // suggestion uses 4, and a saved test gets order 4.
                    final int orderCount = customTestList.size();
                    final String suggestion = getString(R.string.name_custom_test, orderCount+1);
                    AlertDialog dialogs = DialogHelper.createEditTextDialog(this, getString(R.string.title_custom_test_name), true,
                            getString(R.string.button_save), getString(R.string.hint_name_part), suggestion, true);
                    // The show listener replaces the save button's handler once the dialog is
                    // visible; it is attached before show() so that it runs when the dialog first
                    // appears.
                    dialogs.setOnShowListener(new DialogShowListener(this,orderCount,dialogs));
                    try {
                        // getWindow can return null; the failure is only logged, and the dialog
                        // still opens without the keyboard being forced up.
                        dialogs.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    } catch (NullPointerException e) {
                        Crashlytics.logException(e);
                    }
                    dialogs.show();
                }else {
                    Toast.makeText(this, R.string.message_select_one,Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Otherwise the button moves one page forward, and onPageSelected then updates the
            // dots, the title and the button state.
            viewPager.setCurrentItem(getPageIndexAfter(1));
        }
    }

    @Override
    public void onSaveSucceeded() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED,null);
        finish();
    }

    /**
     * Rewires the dialog's positive button after it is shown; a handler set this way replaces
     * AlertDialog's default one, which would dismiss the dialog on every click, so a rejected name
     * leaves the dialog open.
     */
    static class DialogShowListener implements DialogInterface.OnShowListener {

        final AddCustomTestActivity activity;
        final int size;
        final AlertDialog dialog;


        DialogShowListener(AddCustomTestActivity activity, int size,
                           AlertDialog dialog) {
            this.activity = activity;
            this.size = size;
            this.dialog = dialog;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(new DialogSaveClickListener(this, dialogInterface));
        }

        static class DialogSaveClickListener implements View.OnClickListener {

            private final DialogInterface dialog;
            private final DialogShowListener showListener;

            DialogSaveClickListener(DialogShowListener showListener, DialogInterface dialog) {
                this.showListener = showListener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                // The entered name is compared exactly, case and spaces included, against every
                // existing test; a match shows a toast and returns with the dialog still open.
                EditText editText = ((AlertDialog) dialog).findViewById(R.id.dialog_edit_text);
                String name = editText.getText().toString();
                for (CustomTestListModel customTestModel : showListener.activity.customTestList) {
                    if (name.equals(customTestModel.getName())) {
                        Toast.makeText(showListener.activity, R.string.message_name_taken, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                TestPartEntity entity = new TestPartEntity();
                entity.name = name;
                // With 3 existing tests, size is 3 and the new test gets order 4, the same number
                // as in the suggested name.
                entity.order = showListener.size + 1;
                showListener.activity.presenter.saveCustomTest(showListener.activity.selectedCategories, entity, showListener.activity.categoryIds);
                // The dialog is dismissed as soon as the save starts, before its result arrives
                // through onSaveSucceeded or onSaveFailed.
                showListener.dialog.dismiss();
            }
        }
    }

}
