/*
 * Runs one speaking practice session for a category passed in the launching intent, optionally
 * narrowed to a custom test id and title or a supplied test model. onCreate applies the category
 * theme before super.onCreate, configures the presenter, animates the pre-test screen and enters
 * the permission loop (startTestOrRequest, requestPermissions, onRequestPermissionsResult,
 * onActivityResult). That loop ends when the presenter shows the intro or loads audios. Loaded
 * audios build the test fragment once; the play button then needs a wired headset, pushes the
 * fragment onto the back stack and reveals it. While the fragment is stacked, back and exit go to
 * its requestExit; when the stack empties, onBackStackChanged runs the exit animation and finishes
 * the activity.
 */
package uz.spiral.ieltspeaking.ui.test;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Random;

import javax.inject.Inject;

import me.toptas.fancyshowcase.DismissListener;
import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.model.Audio;
import uz.spiral.ieltspeaking.data.local.model.Category;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.ui.base.MvpActivity;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;
import uz.spiral.ieltspeaking.ui.test.TestIntroFragment.TestIntroDialogFragment;
import uz.spiral.ieltspeaking.ui.test.testFragment.TestFragment;
import uz.spiral.ieltspeaking.util.DeviceUtils;
import uz.spiral.ieltspeaking.util.DialogHelper;
import uz.spiral.ieltspeaking.util.PermissionUtils;
import uz.spiral.ieltspeaking.util.ThreadUtils;
import uz.spiral.ieltspeaking.util.ToastUtils;
import uz.spiral.ieltspeaking.util.ViewProperties;

/** An activity for test. */
public class TestActivity extends MvpActivity implements TestView, View.OnClickListener, FragmentManager.OnBackStackChangedListener, TestFragment.TestHost, DialogInterface.OnDismissListener {

    /**
     * Every extra key shares this prefix; the keys only have to agree between the createIntent
     * overloads and onCreate.
     */
    private static final String EXTRA_PREFIX = "uz.spiral.ieltsspeaking.ui.preTest.category";
    private static final String INTENT_EXTRA_CATEGORY = EXTRA_PREFIX + ".STYLE_EXTRA_CATEGORY";
    private static final String CUSTOM_TEST_ID_EXTRA = EXTRA_PREFIX + ".CUSTOM_TEST_ID_EXTRA";
    private static final String CUSTOM_TEST_TITLE_EXTRA = EXTRA_PREFIX + ".CUSTOM_TEST_TITLE_EXTRA";
    private static final String TEST_MODEL_EXTRA = EXTRA_PREFIX + ".TEST_MODEL_EXTRA";
    /**
     * Bundle key under which orientationChanging is saved in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String ORIENTATION_CHANGE_STATE = EXTRA_PREFIX + ".ORIENTATION_CHANGE_STATE";
    @Inject
    TestPresenter presenter;
    @BindView(R.id.preTestText)
    TextView textPreTest;
    @BindView(R.id.textViewPreTestExam)
    TextView preparePaper;
    @BindView(R.id.fab_play)
    FloatingActionButton actionButton;
    @BindView(R.id.exit_button)
    ImageButton exitButton;
    @BindView(R.id.testContainer)
    FrameLayout container;
    /**
     * Stays null until onAudiosLoaded builds it, or until onResume finds it again by the
     * "Speaking.Test" tag; openTestFragment treats null as "nothing to play yet".
     */
    TestFragment testFragment;
    @BindView(R.id.imageViewCenterIcon)
    ImageView centerIcon;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    private FragmentManager fragmentManager;
    private Category category;
    private PracticeMode testType;
    private String title;
    /**
     * Built in prepareCircularReveal and played by revealContainer together with colorAnimator.
     */
    private Animator revealAnimator;
    private ObjectAnimator colorAnimator;
    /**
     * Toggled rather than set, in both onConfigurationChanged and onSaveInstanceState; when true,
     * finishTest uses finish() instead of finishAfterTransition().
     */
    private boolean orientationChanging;
    /**
     * Zero unless CUSTOM_TEST_ID_EXTRA was supplied; onEmptyTest uses it to choose between the
     * custom-test and module messages.
     */
    private int customTestId;
    /**
     * True once the presenter has answered the load (audios, empty test or failure), so
     * openTestFragment can tell "still loading" from "loaded but nothing to play".
     */
    private boolean audioLoaded;
    private Interpolator interpolator;

    /** Creates special intent with the category to open. */
    public static Intent createIntent(Context context, Category category) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra(INTENT_EXTRA_CATEGORY, category);
        return intent;
    }

    /** Creates special intent with the category and custom test to perform. */
    public static Intent createIntent(Context context, Category category, TestModel testModel) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra(INTENT_EXTRA_CATEGORY, category);
        // Its presence makes onCreate switch the presenter from LoadType.TEST_TYPE to
        // LoadType.TEST_MODEL.
        intent.putExtra(TEST_MODEL_EXTRA, testModel);
        return intent;
    }

    /** Creates special intent with the category and ID of custom test to perform. */
    public static Intent createIntent(Context context, Category category, int id, String title) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra(INTENT_EXTRA_CATEGORY, category);
        // onCreate passes the id to the presenter as a filter, and the title replaces the category
        // name in the header.
        intent.putExtra(CUSTOM_TEST_ID_EXTRA, id);
        intent.putExtra(CUSTOM_TEST_TITLE_EXTRA, title);
        return intent;
    }

    /**
     * Check permissions.
     */
    private boolean hasPermissions() {
        // Returns true at once on devices without runtime permissions; otherwise all three entries
        // of the permissions field must be granted, so the field's order and length must match
        // these indexes.
        return !DeviceUtils.requiresRuntimePermissions() || (ContextCompat.checkSelfPermission(TestActivity.this, permissions[0])
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(TestActivity.this, permissions[1]) ==
        PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(TestActivity.this, permissions[2]) ==
        PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Setup views.
     */
    private void initViews() {
        updateTitle();
        // Getting instance of Interpolator
        this.interpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
        // Looks the drawable up by a name built from the category's icon suffix; getIdentifier
        // returns 0 when no drawable has that name.
        final int centerImageId = getResources().getIdentifier("icon_category_" + category.iconSuffix(),
                "drawable", getApplicationContext().getPackageName());
        exitButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        centerIcon.setImageResource(centerImageId);
        textPreTest.setText(pickRandomPrompt());
        // Only part two and full-exam sessions show the prepare-paper note; other modes remove the
        // view from the layout entirely.
        if (category.testType() == PracticeMode.PART_TWO || category.testType() == PracticeMode.FULL_EXAM) {
            preparePaper.setText(getString(R.string.pre_test_prepare_paper));
        } else {
            preparePaper.setVisibility(View.GONE);
        }

        // The icon, then the prompt and paper note (300 ms, then 400 ms delay) animate toward full
        // scale and opacity with the shared interpolator.
        ViewPropertyAnimatorCompat iconAnimator = ViewCompat.animate(centerIcon);
        iconAnimator.scaleX(1.0f);
        iconAnimator.scaleY(1.0f);
        iconAnimator.alpha(1.0f);
        iconAnimator.setInterpolator(interpolator);
        iconAnimator.setStartDelay(300);
        iconAnimator.start();
        ViewPropertyAnimatorCompat textAnimator = ViewCompat.animate(textPreTest);
        textAnimator.scaleX(1.0f);
        textAnimator.scaleY(1.0f);
        textAnimator.alpha(1.0f);
        textAnimator.setInterpolator(interpolator);
        textAnimator.setStartDelay(400);
        textAnimator.start();
        ViewPropertyAnimatorCompat paperAnimator = ViewCompat.animate(preparePaper);
        paperAnimator.scaleX(1.0f);
        paperAnimator.scaleY(1.0f);
        paperAnimator.alpha(1.0f);
        paperAnimator.setInterpolator(interpolator);
        paperAnimator.setStartDelay(400);
        paperAnimator.start();
        actionButton.setImageResource(R.drawable.ic_action_play);
        // The pre-test screen raises the exit button; openTestFragment and onResume flatten it
        // again for the test view.
        updateElevation(true);
    }

    /** Returns random pre-test text. */
    private String pickRandomPrompt() {
        String[] entries = getResources().getStringArray(R.array.pre_test_entries);
        // nextInt(length) yields an index from 0 to length - 1, so the string array must hold at
        // least one entry or nextInt throws.
        return entries[new Random().nextInt(entries.length)];
    }

    private void updateTitle() {
        textViewTitle.setText(title);
        textViewTitle.setTextColor(ContextCompat.getColor(this, category.theme().getTextPrimaryColor()));
    }

    /**
     * Starts the testing sequence if all permissions are granted, otherwise requests them.
     */
    private void startTestOrRequest() {
        // Re-entered after every permission result and after returning from app settings, so it
        // acts as the retry loop until permissions are granted or the user quits.
        if (hasPermissions()) {
            presenter.showIntroOrPermission();
        } else {
            requestPermissions();
        }
    }

    /** Removes test fragment off the top. */
    private void popFragment() {
        // Popping the test fragment empties the back stack, which makes onBackStackChanged run
        // onBackPressed and the exit animation, so this ends the activity.
        getFragmentManager().popBackStack();
    }

    /** Shows the showcase tutorial. */
    private void showTutorial() {
        FancyShowCaseView.Builder showcase = new FancyShowCaseView.Builder(this);
        showcase.focusOn(textPreTest);
        showcase.title(getString(R.string.actions_tutorial));
        showcase.focusShape(FocusShape.ROUNDED_RECTANGLE);
        // Skipping the showcase does nothing; dismissing it recreates the activity, which runs
        // onCreate and the permission check again.
        showcase.dismissListener(new DismissListener() {
            @Override
            public void onSkipped(String id) {
            }

            @Override
            public void onDismiss(String id) {
                TestActivity.this.recreate();
            }
        });
        FancyShowCaseView showCaseView = showcase.build();
        FancyShowCaseQueue queue = new FancyShowCaseQueue();
        queue.add(showCaseView);
        queue.show();
    }

    /** Shows the intro dialog. */
    private void showIntroDialog() {
        TestIntroDialogFragment fragment = TestIntroDialogFragment.newInstance(category);
        // The activity implements DialogInterface.OnDismissListener, and its onDismiss shows the
        // tutorial and records the intro as shown.
        DialogHelper.showDialogFragment(getFragmentManager(), fragment, "INTRO_FRAGMENT_TAG");
    }

    /**
     * hasPermissions and requestPermissions read indexes 0 to 2 directly, so this array must keep
     * exactly these three entries.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /** Requests the permissions or explains why they are needed. */
    private void requestPermissions() {
        // With a rationale pending, the dialog re-requests; without one, a denial the presenter
        // remembered leads to the settings dialog; otherwise the system prompt opens with request
        // code 201.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[2])) {
            showPermissionDialog(true);
        } else {
            if (presenter.isPermissionDenied()) {
                showPermissionDialog(false);
            } else {
                ActivityCompat.requestPermissions(this, permissions, 201);
            }
        }
        // Recorded on every path, including the first system prompt, so a later call with no
        // rationale pending goes to the app-settings dialog instead of prompting again.
        presenter.setPermissionDenied();
    }

    /** Shows the test tutorial with a delay when switching between pre-test and test. */
    private void startTestDelayed() {
        // Waits 100 ms before asking the fragment for its tutorial; testFragment is non-null here
        // because openTestFragment returns early while it is null.
        ThreadUtils.postDelayed(100, new Runnable() {
            @Override
            public void run() {
                testFragment.showTutorialIfAllowed();
            }
        });
    }

    /**
     * Show a permission request dialog.
     *
     * @param askPermission whether to request the permissions again instead of opening the app settings
     */
    private void showPermissionDialog(final boolean askPermission) {
        // The positive button re-requests with code 201 (answered in onRequestPermissionsResult)
        // or opens app settings with code 202 (answered in onActivityResult); the negative button
        // cancels.
        Dialog dialog = DialogHelper.createTwoButtonDialogFromResources(this, R.string.request_permission_audio,
                R.string.request_permission_audio_msg, R.string.permission_settings, R.string.request_permission_deny_and_quit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (askPermission) {
                            ActivityCompat.requestPermissions(TestActivity.this, permissions, 201);
                        } else {
                            // Show system App Info screen
                            PermissionUtils.openAppSettingsForResult(TestActivity.this, 202);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // Any cancel, whether from the deny button, a touch outside or back, shows a toast and
        // finishes, so the screen is never usable without the permissions.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ToastUtils.showToast(TestActivity.this, R.string.permission_recording_restricted);
                TestActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Creates test fragment.
     */
    private void createTestFragment(ArrayList<Audio> audios) {
        // Keeps the first fragment; audios delivered again later are ignored.
        if (testFragment != null) {
            return;
        }
        testFragment = TestFragment.newInstance(category, audios);
    }

    public void finishTest() {
        // During a rotation the activity closes with a plain finish(); otherwise
        // finishAfterTransition() runs any shared-element return transition.
        if (orientationChanging) {
            this.finish();
        } else {
            finishAfterTransition();
        }
    }

    @Override
    protected void setupViews() {
        getComponent().inject(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_test;
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onTestAborted() {
        // RESULT_CANCELED is set before the pop, because the pop ends up finishing the activity.
        setResult(RESULT_CANCELED);
        Toast.makeText(this, R.string.test_recording_aborted, Toast.LENGTH_SHORT).show();
        popFragment();
    }

    @Override
    public void onRecordingSaveFailed() {
        showErrorResId(R.string.test_saved_error);
        popFragment();
    }

    @Override
    public void onRecordingError() {
        showErrorResId(R.string.recording_error);
    }

    @Override
    public void onEmptyTest() {
        // The fragment stays null here, so each later tap on play repeats this message through
        // openTestFragment.
        audioLoaded = true;
        if (customTestId != 0) {
            Toast.makeText(this, getString(R.string.empty_test_recording), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.empty_speaking_module_test), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartRequested() {
        // The intro dialog is shown only until the presenter records it as seen; after that a
        // start request goes straight to loading audios.
        if (!presenter.isTestIntroShown()) {
            showIntroDialog();
        } else {
            presenter.loadAudios();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 202 returns from app settings; resultCode is ignored and the permission check alone
        // decides, so a denial re-enters the loop and shows the dialog again.
        if (requestCode == 202) {
            if (hasPermissions()) {
                ToastUtils.showToast(TestActivity.this, R.string.permission_recording_granted);
                presenter.showIntroOrPermission();
            } else {
                ToastUtils.showToast(TestActivity.this, R.string.permission_recording_restricted);
                startTestOrRequest();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the test fragment on the back stack, back asks the fragment to exit instead of
        // popping it.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            testFragment.requestExit();
            return;
        }

        // Below API 19, or without the play button, back behaves normally; otherwise the exit
        // button, icon and prompt shrink and fade, and the play button shrinks after 100 ms and
        // finishes the activity when done.
        if (actionButton == null || DeviceUtils.isApiBelow(19)) {
            super.onBackPressed();
        } else {
            ViewPropertyAnimatorCompat buttonAnimator = ViewCompat.animate(exitButton);
            buttonAnimator.scaleX(0f);
            buttonAnimator.scaleY(0f);
            buttonAnimator.alpha(0f);
            buttonAnimator.setDuration(100);
            buttonAnimator.start();

            ViewPropertyAnimatorCompat iconAnimator = ViewCompat.animate(centerIcon);
            iconAnimator.scaleX(0.7f);
            iconAnimator.scaleY(0.7f);
            iconAnimator.alpha(0f);
            iconAnimator.setInterpolator(interpolator);
            iconAnimator.start();

            ViewPropertyAnimatorCompat textAnimator = ViewCompat.animate(textPreTest);
            textAnimator.scaleX(0.7f);
            textAnimator.scaleY(0.7f);
            textAnimator.alpha(0f);
            textAnimator.setInterpolator(interpolator);
            textAnimator.start();

            ViewPropertyAnimatorCompat actionAnimator = ViewCompat.animate(actionButton);
            actionAnimator.scaleX(0f);
            actionAnimator.scaleY(0f);
            actionAnimator.setInterpolator(interpolator);
            actionAnimator.setStartDelay(100);
            actionAnimator.setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                @SuppressLint("NewApi")
                public void onAnimationEnd(View view) {
                    //If the activity was destroyed or is being destroyed, don't finish it again
                    if (isFinishing() || (DeviceUtils.isApiAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1) && isDestroyed())) {
                        return;
                    }

                    finishTest();
                }
            });
            actionAnimator.start();
        }
    }

    @Override
    public void onBackStackChanged() {
        // An empty stack means the test fragment was popped; onBackPressed now skips the fragment
        // branch and runs the closing animation.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_button:
                // Before the fragment is attached, the exit button behaves like back on the
                // pre-test screen.
                if (testFragment != null && testFragment.isAdded()) {
                    testFragment.requestExit();
                } else {
                    onBackPressed();
                }
                break;

            case R.id.fab_play:
                openTestFragment(v);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Helps to know whether the screen is being rotated.
        orientationChanging = !orientationChanging;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for the whole session and removes the window background drawable.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(null);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(INTENT_EXTRA_CATEGORY)) {
            category = extras.getParcelable(INTENT_EXTRA_CATEGORY);
        }
        if (category == null) {
            return;
        }
        //Set the theme before super is called
        setTheme(category.theme().getStyleId());
        super.onCreate(savedInstanceState);
        title = category.name();
        testType = category.testType();
        // Loading defaults to the category's test type; a custom id adds a filter and title, and a
        // non-null test model switches the load type last, so it wins if both extras are present.
        presenter.setExamType(testType);
        presenter.setLoadType(TestPresenter.LoadType.TEST_TYPE);
        if (extras.containsKey(CUSTOM_TEST_ID_EXTRA)) {
            customTestId = extras.getInt(CUSTOM_TEST_ID_EXTRA);
            title = extras.getString(CUSTOM_TEST_TITLE_EXTRA);
            presenter.setFilterId(customTestId);
        }

        if (extras.containsKey(TEST_MODEL_EXTRA)) {
            TestModel testModel = extras.getParcelable(TEST_MODEL_EXTRA);
            if (testModel != null) {
                presenter.setLoadType(TestPresenter.LoadType.TEST_MODEL);
                presenter.setTestModel(testModel);
            }
        }
        // title must already be final here because initViews shows it; the permission check runs
        // last, after the views exist.
        initViews();
        startTestOrRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs when the intro dialog closes: shows the showcase, whose dismissal recreates the
        // activity, and records the intro so onStartRequested goes straight to loading next time.
        showTutorial();
        presenter.setTestIntroShown();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Whatever the outcome, startTestOrRequest runs again: granted continues to the presenter,
        // denied picks the rationale or settings dialog.
        if (requestCode == 201) {
            if (!PermissionUtils.areAllGranted(grantResults)) {
                ToastUtils.showToast(TestActivity.this, R.string.permission_recording_restricted);
            }
            startTestOrRequest();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restored before super so the flag is in place before the saved view state is applied.
        orientationChanging = savedInstanceState.getBoolean(ORIENTATION_CHANGE_STATE);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Once switchToTestView has marked the presenter ready, a new instance of the screen shows
        // the test layout directly without animation, finding the fragment by the tag
        // openTestFragment used and re-registering the back-stack listener.
        if (presenter.isTestReady()) {
            fragmentManager = getFragmentManager();
            fragmentManager.addOnBackStackChangedListener(this);
            testFragment = (TestFragment) fragmentManager.findFragmentByTag("Speaking.Test");
            container.setVisibility(View.VISIBLE);
            textPreTest.setVisibility(View.GONE);
            actionButton.hide();
            centerIcon.setVisibility(View.GONE);
            exitButton.setImageResource(R.drawable.ic_arrow_back);
            updateElevation(false);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Flipped only when the save comes from a configuration change, then persisted for the
        // next instance.
        if (isChangingConfigurations()) {
            orientationChanging = !orientationChanging;
        }
        outState.putBoolean(ORIENTATION_CHANGE_STATE, orientationChanging);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isExitEnabled() {
        // The host reports exit as enabled whenever the exit button is clickable; setExitEnabled
        // below ignores its argument.
        return exitButton.isClickable();
    }

    @Override
    public void setExitEnabled(boolean enabled) {
        // Nothing to do here
    }

    @Override
    public TestModel getTestModel() {
        return presenter.getTestModel();
    }

    /** Switches to the test view. */
    private void switchToTestView(View fading, FrameLayout revealing) {
        // Marked ready before any animation so onResume restores the test layout if the activity
        // is recreated mid-transition.
        presenter.setReady(true);
        if (DeviceUtils.isApiAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            revealContainer(fading, revealing);
        } else {
            exitButton.setImageResource(R.drawable.ic_arrow_back);
            revealing.setVisibility(View.VISIBLE);
            fading.setVisibility(View.GONE);
            centerIcon.setVisibility(View.GONE);
            startTestDelayed();
        }
    }

    @Override
    public void onTestLoadFailed(String message) {
        audioLoaded = true;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Reveals the practice test view with an animation. */
    @TargetApi(21)
    private void revealContainer(final View fading, final FrameLayout revealing) {
        // Must run first, because the AnimatorSet below plays the revealAnimator and colorAnimator
        // fields it builds.
        prepareCircularReveal(fading, revealing);
        ViewPropertyAnimatorCompat fadingAnimation = ViewCompat.animate(fading);
        fadingAnimation.scaleX(0f);
        fadingAnimation.scaleY(0f);
        fadingAnimation.alpha(0f);
        fadingAnimation.setInterpolator(interpolator);
        // When the play button has shrunk away it is removed, and the exit icon becomes a back
        // arrow.
        fadingAnimation.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View v) {
                exitButton.setImageResource(R.drawable.ic_arrow_back);
                revealing.setVisibility(View.VISIBLE);
                fading.setVisibility(View.GONE);
            }
        });
        fadingAnimation.start();

        // The container is made visible at once so the circular reveal plays on it while the play
        // button is still fading.
        revealing.setVisibility(View.VISIBLE);

        // The reveal and the colour fade run together, and the fragment's tutorial is requested
        // only after both end.
        AnimatorSet set = new AnimatorSet();
        set.play(revealAnimator).with(colorAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startTestDelayed();
            }
        });
        set.start();
    }

    /** Sets or removes the elevation of the exit button. */
    @SuppressLint("NewApi")
    public void updateElevation(boolean elevated) {
        if (DeviceUtils.isApiAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // Lollipop and later take the dimension resource when raised and 0 when flat; older
            // devices are left unchanged.
            float elevation = elevated ? getResources().getDimension(R.dimen.test_elevation) : 0;
            exitButton.setElevation(elevation);
        }
    }

    /** Opens the practice test. */
    private void openTestFragment(View v) {
        // Without a fragment, a finished load means the test is empty, otherwise audios are still
        // loading; either way nothing opens.
        if (testFragment == null) {
            if (audioLoaded) {
                onEmptyTest();
            } else {
                ToastUtils.showToast(this, R.string.no_speaking_test_loading);
            }
            return;
        }

        // The test does not start until a wired headset reports connected; only a toast is shown.
        boolean useHeadPhones = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
        // The test opens only while a wired headset is reported connected; otherwise just a toast
        // is shown.
        if (!useHeadPhones) {
            ToastUtils.showToast(this, R.string.attach_headset_dialog_message);
            return;
        }

        fragmentManager = getFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);
        // The tag must match the one onResume searches for, and the back-stack entry is what lets
        // back, requestExit and popFragment close the test through onBackStackChanged.
        fragmentManager.beginTransaction()
                .replace(R.id.testContainer, testFragment, "Speaking.Test")
                .addToBackStack(null)
                .commit();
        // The container takes the theme's window background colour so the revealed area matches
        // the rest of the screen.
        container.setBackgroundColor(ContextCompat.getColor(this, category.theme().getWindowBackgroundColor()));
        switchToTestView(v, container);
        updateElevation(false);
    }

    @Override
    public void saveRecording(RecordingsModel recording) {
        presenter.saveRecording(recording);
    }

    /** Prepares the reveal animation. */
    @TargetApi(21)
    private void prepareCircularReveal(View center, final FrameLayout revealing) {
        // Takes the view's centre in its parent and moves it up by one view height, then uses
        // these as coordinates in the revealing container; e.g. top 800, bottom 900, height 100
        // gives cy = 750, and left 500, right 600 gives cx = 550.
        final int cy = (center.getTop() + center.getBottom()) / 2 - center.getHeight();
        final int cx = (center.getLeft() + center.getRight()) / 2;
        // The end radius is the distance from the container's top-left corner to that point; for
        // (550, 750) it is about 930, starting from the play button's width.
        final float revealRadius = (float) Math.hypot(cx, cy);

        revealAnimator = ViewAnimationUtils.createCircularReveal(revealing, cx, cy, center.getWidth(), revealRadius);
        revealAnimator.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the center icon
                centerIcon.setVisibility(View.GONE);
                // The listener detaches itself after the first run.
                revealAnimator.removeListener(this);
            }
        });

        final int color = ContextCompat.getColor(this, category.theme().getAccentColor());
        // The foreground fades from the theme's accent colour to transparent; ArgbEvaluator blends
        // each colour channel instead of interpolating the packed int.
        colorAnimator = ObjectAnimator.ofInt(revealing, ViewProperties.FOREGROUND_COLOR, color, Color.TRANSPARENT);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setInterpolator(interpolator);
    }

    @Override
    public void onRecordingSaved(RecordingsModel recording) {
        // RESULT_OK is set before the pop, because the pop leads on to finishing the activity.
        setResult(RESULT_OK);
        popFragment();
    }

    @Override
    public void onAudiosLoaded(ArrayList<Audio> audios) {
        // Marked loaded before the fragment is built; createTestFragment keeps an earlier fragment
        // if one exists.
        audioLoaded = true;
        createTestFragment(audios);
    }
}
