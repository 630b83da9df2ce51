/*
 * Shows one saved speaking recording with its name, length and recording date, lists the category
 * names of the test parts it was recorded against, and lets the user practise, rename, share or
 * delete it. onCreate reads the recording from the intent, applies a colour theme chosen from its
 * test type, fills the header and asks the presenter to load the test. The presenter answers
 * through showTest, which adds a card for each non-empty part in the order one, two, three. Rename
 * and delete go through dialogs to the presenter, which reports back through showRecordingUpdated,
 * onTestDeleted or the error methods. The test field stays null until showTest runs.
 */
package uz.spiral.ieltspeaking.ui.testContent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import me.toptas.fancyshowcase.FocusShape;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.data.local.model.PartOneCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartThreeCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartTwoCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartTwoTextModel;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;
import uz.spiral.ieltspeaking.data.local.model.Theme;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.ui.base.MvpActivity;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;
import uz.spiral.ieltspeaking.ui.test.TestActivity;
import uz.spiral.ieltspeaking.util.DateFormatter;
import uz.spiral.ieltspeaking.util.DialogHelper;
import uz.spiral.ieltspeaking.util.DrawableUtils;
import uz.spiral.ieltspeaking.util.FeedbackUtils;
import uz.spiral.ieltspeaking.util.JsonUtils;
import uz.spiral.ieltspeaking.util.SpeakingUtils;
import uz.spiral.ieltspeaking.widget.TextViewLato;
import uz.spiral.ieltspeaking.widget.TextViewLatoThin;

public class TestContentActivity extends MvpActivity implements TestContentView {

    /**
     * Key under which createIntent stores the recording and onCreate reads it back, so both sides
     * must use this same constant.
     */
    private static final String RECORDINGS_EXTRA = "uz.spiral.ieltsspeaking.ui.testContent.RECORDINGS_EXTRA";

    /**
     * Fields marked with BindView are set by the TestContentActivity_ViewBinding constructor from
     * the activity_test_content layout and set back to null by its unbind.
     */
    @BindView(R.id.button_edit)
    FrameLayout buttonEdit;
    @BindView(R.id.button_share)
    FrameLayout buttonShare;
    @BindView(R.id.container_part)
    LinearLayout partContainer;
    @BindView(R.id.recording_duration)
    TextViewLatoThin recordingDuration;
    @BindView(R.id.duration_create_at)
    TextViewLatoThin durationCreatedAt;
    @BindView(R.id.recording_name)
    TextViewLatoThin recordingName;
    @BindView(R.id.frame_note)
    FrameLayout topFrameLayout;
    @BindView(R.id.action_button)
    FloatingActionButton actionButton;

    /**
     * Chosen from the recording's test type in onCreate. showRecordingDetails reads its colours, so it
     * must be set before that runs.
     */
    private Theme theme;

    /**
     * Set by TestContentActivity_MembersInjector through the component's inject call in
     * setupViews.
     */
    TestContentPresenter presenter;

    /**
     * Also set by the members injector; here it is used only to log shares.
     */
    AnalyticsHelper analytics;

    /**
     * The model must be non-null, because onCreate closes the screen when the extra is missing.
     */
    public static Intent createIntent(Context context, RecordingsModel model) {
        Intent intent = new Intent(context, TestContentActivity.class);
        intent.putExtra(RECORDINGS_EXTRA, model);
        return intent;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_test_content;
    }

    @Override
    protected void setupViews() {
        // Fills presenter and analytics; nothing else in this class assigns them.
        getComponent().inject(this);
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    /**
     * The recording on screen; showRecordingUpdated replaces it with the renamed copy, so later
     * share, delete and rename actions use the newest title and file path.
     */
    RecordingsModel recording;
    /**
     * Stays null until the presenter delivers the loaded test through showTest.
     */
    TestModel test;

    @Override
    public void showError() {
        Toast.makeText(this, R.string.error_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTestDeleted() {
        Toast.makeText(this, R.string.item_deleted, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showNotFoundError() {
        // Used when building the test from the database fails; showErrorResId is inherited.
        showErrorResId(R.string.questions_not_found);
    }

    /**
     * Reads both theme and recording, so onCreate calls it only after both are set. The share and
     * edit buttons take the accent colour and the top frame is tinted with the dark primary
     * colour. The title goes through fromHtmlCompat, so markup in it is rendered.
     * formatElapsedTime treats the duration as seconds, so 125 is shown as 2:05.
     */
    private void showRecordingDetails() {
        DrawableUtils.setColorFromResource(buttonShare.getBackground(), this, theme.getAccentColor());
        DrawableUtils.setColorFromResource(buttonEdit.getBackground(), this, theme.getAccentColor());

        DrawableUtils.setTint(topFrameLayout.getBackground(), ContextCompat.getColor(this, theme.getPrimaryDarkColor()));

        recordingName.setText(SpeakingUtils.fromHtmlCompat(recording.title()));
        recordingDuration.setText(DateUtils.formatElapsedTime(recording.durationLength()));
        durationCreatedAt.setText(DateFormatter.formatDate(recording.recordedTime()));
        // Posted so it runs after the button has been laid out and has a position to focus on;
        // showOnce keyed by the next string means the showcase appears only the first time.
        actionButton.post(new Runnable() {
            @Override
            public void run() {
                me.toptas.fancyshowcase.FancyShowCaseView.Builder showcase = new me.toptas.fancyshowcase.FancyShowCaseView.Builder(TestContentActivity.this);
                showcase.focusOn(actionButton);
                showcase.title(getString(R.string.practice_repeatedly));
                showcase.focusShape(FocusShape.CIRCLE);
                showcase.showOnce(getString(R.string.next));
                showcase.build().show();
            }
        });
    }

    /**
     * Adds the part-one card only when the test has at least one part-one category; each category
     * name becomes one row in the card's category_container, in list order.
     */
    private void addPartOneCategories() {
        if (test.getPartOneCategoryModels() == null ||
                test.getPartOneCategoryModels().isEmpty()) {
            return;
        }

        // Inflated against partContainer for its layout params but not attached yet; it is added
        // only after all its rows are filled.
        FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.layout_test_content_category, partContainer, false);

        TextViewLato textViewLato = layout.findViewById(R.id.text);
        textViewLato.setText(getString(R.string.part_one));
        LinearLayout linearLayout = layout.findViewById(R.id.category_container);

        for (PartOneCategoryModel model : test.getPartOneCategoryModels()) {
            RelativeLayout container = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_part_content_item, null);
            TextViewLato content = container.findViewById(R.id.content);
            content.setText(model.categoryName());
            content.setText(createSizedText(model.categoryName()));
            linearLayout.addView(container);
        }
        partContainer.addView(layout);
    }

    /**
     * Follows the same steps as addPartOneCategories, with the card labelled as part three.
     */
    private void addPartThreeCategories() {
        if (test.getPartThreeCategoryModels() == null ||
                test.getPartThreeCategoryModels().isEmpty()) {
            return;
        }

        FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.layout_test_content_category, partContainer, false);

        TextViewLato textViewLato = layout.findViewById(R.id.text);
        textViewLato.setText(getString(R.string.part_three));
        LinearLayout linearLayout = layout.findViewById(R.id.category_container);

        for (PartThreeCategoryModel model : test.getPartThreeCategoryModels()) {
            RelativeLayout container = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_part_content_item, null);
            TextViewLato content = container.findViewById(R.id.content);
            content.setText(model.categoryName());
            content.setText(createSizedText(model.categoryName()));
            linearLayout.addView(container);
        }
        partContainer.addView(layout);
    }

    /**
     * Part-two rows show the title parsed from each question's JSON text instead of the stored
     * string.
     */
    private void addPartTwoCategories() {
        if (test.getPartTwoCategoryModels() == null ||
                test.getPartTwoCategoryModels().isEmpty()) {
            return;
        }

        FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.layout_test_content_category, partContainer, false);

        TextViewLato textViewLato = layout.findViewById(R.id.text);
        textViewLato.setText(getString(R.string.part_two));
        LinearLayout linearLayout = layout.findViewById(R.id.category_container);

        // One Gson instance serves every row of the loop.
        Gson mGson = new Gson();
        for (PartTwoCategoryModel model : test.getPartTwoCategoryModels()) {
            RelativeLayout container = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_part_content_item, null);
            TextViewLato content = container.findViewById(R.id.content);
            String title;
            // Part two questions are stored as JSON; fall back to the raw text if parsing fails
            try {
                PartTwoTextModel modelText = JsonUtils.fromJson(mGson, model.questionText(), PartTwoTextModel.class);
                // Any exception here, including one from getTitle on a null parse result, lands in
                // the catch below.
                title = modelText.getTitle();
            } catch (Exception e) {
                title = model.questionText();
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            content.setText(createSizedText(title));
            linearLayout.addView(container);
        }
        partContainer.addView(layout);
    }

    /**
     * The call order sets the on-screen order of the cards; a part with a null or empty list adds
     * nothing.
     */
    private void addAllPartCategories() {
        addPartOneCategories();
        addPartTwoCategories();
        addPartThreeCategories();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            recording = getIntent().getParcelableExtra(RECORDINGS_EXTRA);
        }
        // Without a recording nothing on this screen can be shown, so the screen closes here.
        if (recording == null) {
            // super.onCreate is still called before finish, because Android requires every
            // activity's onCreate to call through to it.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // The theme depends on the recording's test type, so it is applied before super.onCreate
        theme = SpeakingUtils.getThemeForIndex(recording.testType());
        setTheme(theme.getStyleId());
        super.onCreate(savedInstanceState);

        // The header is filled right away; the part cards appear later, when the asynchronous load
        // calls showTest.
        showRecordingDetails();
        presenter.loadTest(recording.id());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.action_button)
    public void onFabClicked(View view) {
        // Starts a practice test in the same mode as this recording, built from the loaded test,
        // then closes this screen.
        startActivity(TestActivity.createIntent(this, SpeakingUtils.createCategory(PracticeMode.fromCode(recording.testType())), test));
        finish();
    }

    @OnClick(R.id.button_exit)
    public void onExitClicked(View view) {
        finish();
    }

    @OnClick(R.id.button_delete)
    public void onDeleteClicked(View view) {
        // Only the confirm button's listener calls deleteRecording; the outcome arrives through
        // onTestDeleted or showError.
        DialogHelper.createTwoButtonDialogFromResources(
                this, R.string.delete_title,
                R.string.delete_message, R.string.delete_confirm,
                R.string.delete_cancel, (dialog, which) -> {
                    presenter.deleteRecording(recording);
                }, null).show();
    }

    @OnClick({R.id.button_edit})
    public void onEditButtonClicked(View view) {
        // The current recording title is passed in as the starting text of the name field.
        AlertDialog dialog = DialogHelper.createEditTextDialog(this, getString(R.string.new_name_title),
                false,
                getString(R.string.done),
                getString(R.string.cancel), recording.title(),
                true);
        // The positive button is overridden so the dialog stays open when the name is blank
        dialog.setOnShowListener(dialogInterface -> {
            Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(v -> {
                // Reads the field with id dialog_edit_text at click time, so the latest typed text
                // is used.
                String value = ((EditText) ((AlertDialog) dialogInterface).findViewById(R.id.dialog_edit_text)).getText().toString();
                // A blank name, such as only spaces, shows a toast and leaves the dialog open; a
                // non-blank one goes to the presenter, which later calls showRecordingUpdated.
                if (!SpeakingUtils.isBlank(value)) {
                    presenter.saveRecordingTitle(recording, value);
                    dialogInterface.dismiss();
                } else {
                    Toast.makeText(this, R.string.error_name_not_empty, Toast.LENGTH_SHORT).show();
                }
            });
        });
        // getWindow may return null; that case is logged and the dialog still shows, only without
        // asking for the keyboard.
        try {
            dialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
        // Tapping outside closes the dialog without saving.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick(R.id.button_share)
    public void onShareButtonClicked(View view) {
        // Shares the audio file at the recording's current path, then logs the share with its test
        // type.
        FeedbackUtils.shareFile(this, recording.filePath(), R.string.share);
        analytics.logShare(recording.testType());
    }

    /**
     * Wraps the whole text in one AbsoluteSizeSpan of the _16sdp dimension in pixels, so rows use
     * that size whatever the TextView's own size. For example, a five-character name gets one span
     * from 0 to 5.
     */
    private SpannableString createSizedText(String text) {
        int textSize = getResources().getDimensionPixelSize(R.dimen._16sdp);
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(textSize);
        spannableString.setSpan(spanSize, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public void showTest(TestModel test) {
        // Stored first so onFabClicked can pass it on; cards are appended to partContainer, not
        // replaced, so each call adds another set.
        this.test = test;
        addAllPartCategories();
    }

    @Override
    public void showRecordingUpdated(RecordingsModel recording, boolean renamed) {
        // The new model carries the new title and path; the rename flag only picks the toast, and
        // the name on screen updates either way.
        this.recording = recording;
        recordingName.setText(this.recording.title());
        if (renamed) {
            Toast.makeText(this, R.string.success_update, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.error_update, Toast.LENGTH_SHORT).show();
        }
    }
}
