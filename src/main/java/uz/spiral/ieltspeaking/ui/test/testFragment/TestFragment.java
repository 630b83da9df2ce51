/*
 * Runs the speaking-test screen as a view of TestService, which plays the questions and records
 * the answers. Loading the recordings through the presenter leads to showRecordings, which builds
 * a default title and binds the service; the first connection then starts the service and enters
 * recording mode. After that the service drives the screen through local broadcasts, which swap
 * the question-text and card fragments, update the timer and toggle buttons, while the play, skip
 * and repeat buttons call back into the bound service. Saved instance state restores the mode,
 * timer, button states and any open dialog after recreation, and the nested fragments draw the
 * question text, the examiner and student cards and the part two screens.
 */
package uz.spiral.ieltspeaking.ui.test.testFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import me.toptas.fancyshowcase.DismissListener;
import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.binding.PartTwoTextBinding;
import uz.spiral.ieltspeaking.commons.VolumeLevelMapper;
import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.data.local.model.Audio;
import uz.spiral.ieltspeaking.data.local.model.Category;
import uz.spiral.ieltspeaking.data.local.model.PartOneCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartThreeCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartTwoCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartTwoTextModel;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.services.TestService;
import uz.spiral.ieltspeaking.ui.base.MvpFragment;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;
import uz.spiral.ieltspeaking.util.DeviceUtils;
import uz.spiral.ieltspeaking.util.DialogHelper;
import uz.spiral.ieltspeaking.util.DrawableUtils;
import uz.spiral.ieltspeaking.util.JsonUtils;
import uz.spiral.ieltspeaking.util.SpeakingUtils;
import uz.spiral.ieltspeaking.util.TimeUtils;
import uz.spiral.ieltspeaking.widget.TypeWriterText;

public class TestFragment extends MvpFragment implements TestView {
  @BindView(R.id.btn_play) ImageView btnPlay;
  @BindView(R.id.btn_repeat) ImageView btnRepeat;
  @BindView(R.id.btn_skip) ImageView btnSkip;
  @BindView(R.id.timer_view_title) TextView timerViewTitle;
  @BindView(R.id.timer_view) TextView timerView;
  @BindView(R.id.recording_icon) ImageView recordingIcon;
  @BindView(R.id.radial_gradient_view) View radialGradientView;
  @BindView(R.id.radial_gradient_view_top) View radialGradientViewTop;
  /**
   * Set in onServiceConnected and used directly by the button handlers; initViews disables the
   * buttons, and the tutorial or service broadcasts enable them later.
   */
  private TestService testService;
  private Category category;
  /**
   * Read from the arguments in onViewCreated and handed to TestService.createIntent on the first
   * connection.
   */
  private ArrayList<Audio> audios;
  private TestHost host;
  /**
   * Mirrors whether the service is recording or paused, as set by the mode broadcasts;
   * toggleRecordingMode uses it to choose between pause and resume.
   */
  private boolean isRecordingMode;
  /**
   * Becomes true as soon as bindService is requested, before the connection arrives, so
   * bindTestService does not bind twice and requestExit treats a pending bind as a running test.
   */
  private boolean isServiceBound;
  /**
   * True while the open save dialog is the end-of-test one; it is saved so a recreated fragment
   * reopens that dialog.
   */
  private boolean isEndState;
  private boolean isExitDialogShown;
  /**
   * The last exit or save dialog shown, dismissed in onDestroyView.
   */
  private AlertDialog shownDialog;
  /**
   * Read once from the presenter in onViewCreated; together with canSkip it overrides what the
   * service asks for in setPauseEnabled and setSkipEnabled.
   */
  private boolean canPause;
  private boolean canSkip;
  private IntentFilter receiverFilter;
  /**
   * Receives the amplitudes from ACTION_AMPLITUDE broadcasts and feeds the visualizer it is linked
   * to in onCreateView.
   */
  private VolumeLevelMapper amplitudeListener;
  private final int[] examinerImages =
      {R.drawable.examiner_1, R.drawable.examiner_2};
  private final int[] studentImages = { R.drawable.student_1, R.drawable.student_2 ,};
  /**
   * Picked at random once per fragment instance, so every examiner card in one test shows the same
   * picture; a recreated fragment picks again.
   */
  private final int examinerImage = examinerImages[new Random().nextInt(examinerImages.length)];
  private final int studentImage = studentImages[new Random().nextInt(studentImages.length)];

  @Inject TestPresenter presenter;

  @Inject AnalyticsHelper analyticsTracker;

  /**
   * Default title set in showRecordings, passed to the service on start and prefilled in the save
   * dialog; it survives recreation through saved state.
   */
  String recordingTitle;

  /**
   * Built in onCreateView, so it is null before the view exists; the visualizer helpers check for
   * that.
   */
  com.cleveroad.audiovisualization.GLAudioVisualizationView visualizer;

  /*
   * ServiceConnection to get the binder from service
   * */
  private ServiceConnection serviceConnection = new ServiceConnection() {
    // presenter.isReady tells a first connection apart from a rebind. Only the first connection
    // starts the service with the audios, the title and the test type code and switches to
    // recording mode; a rebind only picks up the service. From Oreo on, startForegroundService is
    // required, and the service must then call startForeground soon after.
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      TestService.LocalBinder binder = (TestService.LocalBinder) iBinder;
      isServiceBound = true;
      testService = binder.getService();
      if (!presenter.isReady()) {
        Intent intent =
            TestService.createIntent(getActivity(), audios, recordingTitle, category.testType().getCode());
        if (DeviceUtils.isOreoOrLater()) {
          getActivity().startForegroundService(intent);
        } else {
          getActivity().startService(intent);
        }
        showRecordingMode();
        // Marks the test as started so later connections do not start it again; stopRecording
        // clears it.
        presenter.setReady(true);
      }
    }

    // Only a lost connection clears the flag here; the unbinding path clears it in
    // unbindTestService.
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      isServiceBound = false;
    }
  };

  /*
   * Receiver to receive broadcasts from the service, sent with LocalBroadcastManager
   * */
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    // Broadcasts are ignored while the fragment is not visible, which also keeps the handlers off
    // views that may no longer be on screen.
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!isVisible()) {
        return;
      }
      switch (intent.getAction()) {
        case "uz.spiral.ieltsspeaking.services.ACTION_EXAMINER_TURN":
          // Every examiner turn replaces the question text, but the examiner card slides in only
          // when another card is showing, so back-to-back examiner turns do not replay the
          // animation.
          TextQuestionFragment examinerCard = TextQuestionFragment.newInstance(
              intent.getStringExtra("uz.spiral.ieltsspeaking.services.ACTION_EXAMINER_TURN_QUESTION_TEXT"),
              intent.getStringExtra("uz.spiral.ieltsspeaking.services.ACTION_EXAMINER_TURN_QUESTION_TITLE"),
              intent.getIntExtra("uz.spiral.ieltsspeaking.services.ACTION_EXAMINER_TURN_QUESTION_DURATION", 0));
          showTextCard(examinerCard);
          if (getFragmentManager().findFragmentById(R.id.card) instanceof CardExaminerFragment)
            return;
          showExaminerCard(CardExaminerFragment.newInstance(examinerImage));
          break;
        case "uz.spiral.ieltsspeaking.services.ACTION_STUDENT_TURN":
          CardStudentFragment studentCard = CardStudentFragment.newInstance(
              intent.getStringExtra("uz.spiral.ieltsspeaking.services.ACTION_STUDENT_TURN_EXTRA"), studentImage);
          showExaminerCard(studentCard);
          break;
        case "uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_VIEW":
          // The extra is either a ready-made String or an Integer duration formatted by TimeUtils;
          // any other type leaves the timer as it is.
          Object data = intent.getExtras().get("uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_VIEW_EXTRA");
          if (data instanceof String) {
            timerView.setText((String) data);
          } else if (data instanceof Integer) {
            timerView.setText(TimeUtils.formatDuration((Integer) data));
          }
          break;
        case "uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_TITLE":
          timerViewTitle.setText(
              intent.getStringExtra("uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_TITLE_EXTRA"));
          break;

        // Registered in the filter, but it has no effect here.
        case "uz.spiral.ieltsspeaking.services.ACTION_MEDIA_PLAYER_SESSION":
          break;

        case "uz.spiral.ieltsspeaking.services.ACTION_RECORDING_MODE":
          showRecordingMode();
          break;

        case "uz.spiral.ieltsspeaking.services.ACTION_NON_RECORDING_MODE":
          showNonRecordingMode();
          break;

        case "uz.spiral.ieltsspeaking.services.ACTION_TOGGLE_PAUSE_BUTTON":
          // Even a true request only enables the button if canPause also allows it, as checked in
          // setPauseEnabled.
          boolean isEnabledPause =
              intent.getBooleanExtra("uz.spiral.ieltsspeaking.services.ACTION_TOGGLE_PAUSE_BUTTON_EXTRA", false);
          setPauseEnabled(isEnabledPause);
          break;

        case "uz.spiral.ieltsspeaking.services.ACTION_TOGGLE_SKIP_REPEAT":
          boolean isEnabledSkipRepeat =
              intent.getBooleanExtra("uz.spiral.ieltsspeaking.services.ACTION_TOGGLE_SKIP_REPEAT_EXTRA", false);
          setSkipRepeatEnabled(isEnabledSkipRepeat);
          break;

        // createIntentFilter registers this exact action string, so the sender, the filter and
        // this case must match character for character.
        case "uz.example.ieltsspeaking.services.ACTION_SHOW_SAVE_DIALOG":
          // The test is over, so the visualizer is released and not only paused, and the text and
          // card fragments are hidden behind the end-of-test dialog. A missing fragment or view
          // raises NullPointerException, which is logged so the save dialog still opens.
          pauseVisualizer();
          stopVisualizer();
          try {
            getFragmentManager().findFragmentById(R.id.textContainer).getView().setVisibility(View.INVISIBLE);
            getFragmentManager().findFragmentById(R.id.card).getView().setVisibility(View.INVISIBLE);
          } catch (NullPointerException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
          }
          showSaveDialog(true);
          break;

        // While the part two cue card is prepared, the cue card replaces the question text, the
        // visualizer and recording indicator stop, and exit is blocked until ACTION_PART_TWO_END.
        case "uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_PREPARATION_START":
          showTextCard(
              PartTwoQuestionFragment.newInstance(
                  intent.getStringExtra("uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_PREPARATION_START_EXTRA")));
          showExaminerCard(new PartTwoPreparationFragment());
          pauseVisualizer();
          setRecordingIndicator(false);
          host.setExitEnabled(false);
          break;
        case "uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_PREPARATION_END":
          // Brings back the examiner card and the recording visuals; exit stays blocked until
          // ACTION_PART_TWO_END arrives.
          showExaminerCard(CardExaminerFragment.newInstance(examinerImage));
          resumeVisualizer();
          setRecordingIndicator(true);
          break;
        case "uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_END":
          host.setExitEnabled(true);
          break;
        case "uz.spiral.ieltsspeaking.services.ACTION_AMPLITUDE":
          onAmplitude(intent.getFloatExtra("uz.spiral.ieltsspeaking.services.ACTION_AMPLITUDE_EXTRA", 0));
          break;
        case "uz.spiral.ieltsspeaking.services.ACTION_TOAST":
          String message = intent.getStringExtra("uz.spiral.ieltsspeaking.services.ACTION_TOAST_EXTRA");
          Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
          break;
        case "uz.spiral.ieltsspeaking.services.ACTION_FINISH_TEST":
          // A null recording means there is nothing to keep, so the test screen is simply popped;
          // otherwise the host takes the recording.
          RecordingsModel recording =
              intent.getParcelableExtra("uz.spiral.ieltsspeaking.services.ACTION_FINISH_TEST_EXTRA");
          if (recording != null) {
            host.saveRecording(recording);
          } else {
            getActivity().getFragmentManager().popBackStack();
          }
          break;
      }
    }
  };

  /**
   * Turns all three buttons fully on and ignores canPause and canSkip; showTutorialIfAllowed calls
   * it while the tutorial is shown.
   */
  private void enableButtons() {
    btnSkip.setAlpha(1f);
    btnSkip.setClickable(true);
    btnPlay.setAlpha(1f);
    btnPlay.setClickable(true);
    btnRepeat.setAlpha(1f);
    btnRepeat.setClickable(true);
  }

  /**
   * Paused state: the visualizer, the indicator and the typewriter stop, and the play icon signals
   * that the next tap resumes.
   */
  private void showNonRecordingMode() {
    pauseVisualizer();
    setRecordingIndicator(false);
    setTypingEnabled(false);
    isRecordingMode = false;
    btnPlay.setImageResource(R.drawable.button_play);
  }

  /**
   * Each visualizer call is wrapped so that an exception from the GL view is logged and does not
   * end the test.
   */
  private void pauseVisualizer() {
    try {
      if (visualizer != null) {
        visualizer.onPause();
      }
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Recording state: the visuals and typing resume, and the pause icon signals that the next tap
   * pauses.
   */
  private void showRecordingMode() {
    resumeVisualizer();
    setRecordingIndicator(true);
    setTypingEnabled(true);
    isRecordingMode = true;
    btnPlay.setImageResource(R.drawable.ic_pause_black_24dp);
  }

  /**
   * The filter is built once on first use and reused when the view is created again.
   */
  private void registerReceiver() {
    if (receiverFilter == null) {
      createIntentFilter();
    }
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, receiverFilter);
  }

  /**
   * Called both when the view is destroyed and when the end-of-test dialog appears; after release
   * the visualizer is not resumed again in this view.
   */
  private void stopVisualizer() {
    try {
      if (visualizer != null) {
        visualizer.release();
      }
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  private void resumeVisualizer() {
    try {
      if (visualizer != null) {
        visualizer.onResume();
      }
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Logs one select-content event per chosen category in each of the three parts, tagged with the
   * part name; showRecordings calls it only for custom tests.
   */
  private void sendCategoriesToAnalytics() {
    TestModel testModel = host.getTestModel();
    for (PartOneCategoryModel partOneCategoryModel : testModel.getPartOneCategoryModels()) {
      analyticsTracker.logSelectContent(String.valueOf(partOneCategoryModel.id()),
          partOneCategoryModel.categoryName(), "PART_ONE");
    }
    for (PartTwoCategoryModel partTwoCategoryModel : testModel.getPartTwoCategoryModels()) {
      analyticsTracker.logSelectContent(String.valueOf(partTwoCategoryModel.id()),
          partTwoCategoryModel.categoryName(), "PART_TWO");
    }
    for (PartThreeCategoryModel partThreeCategoryModel : testModel.getPartThreeCategoryModels()) {
      analyticsTracker.logSelectContent(String.valueOf(partThreeCategoryModel.id()),
          partThreeCategoryModel.categoryName(), "PART_THREE");
    }
  }

  /**
   * Asks whether to save before leaving. Discard stops the service with the dialog flag set and
   * without saving; save opens the mid-test title dialog; cancel or a touch outside only closes
   * it. isExitDialogShown follows the dialog so onSaveInstanceState can bring it back after
   * recreation.
   */
  private void showExitDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.are_you_sure)
        .setMessage(R.string.do_you_want_to_save)
        .setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            stopRecording("", true, false, false);
            isExitDialogShown = false;
          }
        })
        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            showSaveDialog(false);
            isExitDialogShown = false;
          }
        })
        .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Cancelling runs the OnCancelListener below, which clears isExitDialogShown.
            dialog.cancel();
          }
        });
    AlertDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        dialog.cancel();
        isExitDialogShown = false;
      }
    });
    dialog.show();
    shownDialog = dialog;
    isExitDialogShown = true;
  }

  /**
   * Builds three showcase overlays that circle the play, repeat and skip buttons; only the skip
   * step has a dismiss listener.
   */
  private void showTutorial() {

    FancyShowCaseView playCase = new FancyShowCaseView.Builder(getActivity()).focusOn(btnPlay)
        .title(getString(R.string.tutor_play))
        .focusShape(FocusShape.CIRCLE)
        .build();

    FancyShowCaseView repeatCase = new FancyShowCaseView.Builder(getActivity()).focusOn(btnRepeat)
        .title(getString(R.string.tutor_right))
        .focusShape(FocusShape.CIRCLE)
        .build();

    FancyShowCaseView skipCase = new FancyShowCaseView.Builder(getActivity()).focusOn(btnSkip)
        .title(getString(R.string.tutor_left))
        .focusShape(FocusShape.CIRCLE)
        .dismissListener(new DismissListener(){
          @Override
          public void onDismiss(String id) {
            // On the skip step, onDismiss disables the buttons and calls showTutorialIfAllowed again,
            // which loads recordings once presenter.isFirstTime is false.
            disableButtons();
            showTutorialIfAllowed();
          }
        })
        .build();

    // The queue shows each case after the previous one is dismissed, in the order added: play,
    // repeat, skip.
    FancyShowCaseQueue chain = new FancyShowCaseQueue();

    chain.add(playCase);
    chain.add(repeatCase);
    chain.add(skipCase);

    chain.show();
  }

  private void unregisterReceiver() {
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
  }

  /**
   * The buttons start disabled until the tutorial or service broadcasts turn them on. Both
   * gradients use the theme's text primary color at the center and the edge. Their radii are a
   * third and a half of the screen width, for example 360 and 540 px on a 1080 px wide screen.
   */
  private void initViews() {
    disableButtons();
    Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/digital.ttf");
    timerView.setTypeface(type, Typeface.NORMAL);

    int colorCenter = ContextCompat.getColor(getActivity(), category.theme().getTextPrimaryColor());
    int colorEdge = ContextCompat.getColor(getActivity(), category.theme().getTextPrimaryColor());
    int radius = getResources().getDisplayMetrics().widthPixels / 3;
    GradientDrawable radialGradient =
        DrawableUtils.createGradientDrawable(colorCenter, colorEdge, 0, radius, 0.5f, 0.5f);
    radialGradientView.setBackground(radialGradient);

    int colorCenterTop = ContextCompat.getColor(getActivity(), category.theme().getTextPrimaryColor());
    int colorEdgeTop = ContextCompat.getColor(getActivity(), category.theme().getTextPrimaryColor());
    int radiusTop = getResources().getDisplayMetrics().widthPixels / 2;
    GradientDrawable radialGradientTop =
        DrawableUtils.createGradientDrawable(colorCenterTop, colorEdgeTop, 0, radiusTop, 0.5f, 0.5f);
    radialGradientViewTop.setBackground(radialGradientTop);
  }

  /**
   * Every action that onReceive handles must be listed here, or LocalBroadcastManager never
   * delivers it.
   */
  private void createIntentFilter() {
    receiverFilter = new IntentFilter();
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_EXAMINER_TURN");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_STUDENT_TURN");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_VIEW");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_TITLE");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_RECORDING_MODE");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_NON_RECORDING_MODE");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_TOGGLE_PAUSE_BUTTON");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_TOGGLE_SKIP_REPEAT");
    receiverFilter.addAction("uz.example.ieltsspeaking.services.ACTION_SHOW_SAVE_DIALOG");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_PREPARATION_START");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_END");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_AMPLITUDE");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_PREPARATION_END");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_TOAST");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_FINISH_TEST");
    receiverFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_MEDIA_PLAYER_SESSION");
  }

  /**
   * Sets an alpha of 0.05 and makes each button unclickable; the single-button setters below use
   * 0.07 when they disable.
   */
  private void disableButtons() {
    btnSkip.setAlpha(0.05f);
    btnSkip.setClickable(false);
    btnPlay.setAlpha(0.05f);
    btnPlay.setClickable(false);
    btnRepeat.setAlpha(0.05f);
    btnRepeat.setClickable(false);
  }

  /**
   * BIND_AUTO_CREATE creates the service if it is not running. The flag is set before the
   * connection arrives, so repeated calls while the bind is pending do nothing.
   */
  private void bindTestService() {
    if (!isServiceBound) {
      getActivity().bindService(new Intent(getActivity(), TestService.class), serviceConnection,
          Context.BIND_AUTO_CREATE);
      isServiceBound = true;
    }
  }

  /**
   * unbindService throws IllegalArgumentException for a connection that is not registered; that
   * case is logged and the flag keeps its value.
   */
  private void unbindTestService() {
    try {
      if (isServiceBound) {
        getActivity().unbindService(serviceConnection);
        isServiceBound = false;
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  /**
   * The activity must implement TestHost: host is used without null checks in the broadcast
   * handlers and in saved-state handling.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      if (activity instanceof TestHost) {
        host = (TestHost) activity;
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // category is required by onCreateView and initViews, so the fragment must be built through
    // newInstance.
    if (getArguments() != null) {
      category = getArguments().getParcelable("uz.spiral.ieltsspeaking.ui.test.testFragment.CATEGORY");
    }
  }

  /**
   * Inflating through a ContextThemeWrapper makes the layout's theme attributes resolve to the
   * category's style. The root must be a RelativeLayout, because the visualizer is added to it at
   * index 0 so it draws beneath the other children.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    inflater = LayoutInflater.from(new ContextThemeWrapper(getActivity(), category.theme().getStyleId()));
    View v = inflater.inflate(getLayoutResId(), container, false);
    RelativeLayout relativeLayout = (RelativeLayout) v;
    ButterKnife.bind(this, relativeLayout);

    com.cleveroad.audiovisualization.GLAudioVisualizationView.Builder builder =
        new com.cleveroad.audiovisualization.GLAudioVisualizationView.Builder(getActivity());
    // One layer with seven waves and ten bubbles per layer, in the theme's primary color over its
    // window background.
    builder.setLayersCount(1);
    builder.setWavesCount(7);
    builder.setWavesHeight(R.dimen.visualizer_wave_width);
    builder.setBubblesSize(R.dimen.visualizer_bubble_size);
    builder.setBubblesPerLayer(10);
    builder.setWavesFooterHeight(R.dimen.visualizer_margin_left);
    builder.setBubblesRandomizeSize(true);
    visualizer = builder.setBackgroundColor(
        ContextCompat.getColor(getActivity(), category.theme().getWindowBackgroundColor()))
        .setLayerColors(new int[] {ContextCompat.getColor(getActivity(), category.theme().getPrimaryColor())}).build();
    amplitudeListener = new VolumeLevelMapper();
    // Amplitudes passed to amplitudeListener through onAmplitude drive the waves.
    visualizer.linkTo(amplitudeListener);
    relativeLayout.addView(visualizer, 0);
    return v;
  }

  /**
   * The service is stopped only when the fragment really goes away, not during a configuration
   * change, and only once a test has started; on rotation the service keeps running and the new
   * fragment rebinds to it.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (!getActivity().isChangingConfigurations() && presenter.isReady()) {
      getActivity().stopService(new Intent(getActivity(), TestService.class));
    }
  }

  /**
   * Undoes onViewCreated and bindTestService, so every new view registers and binds afresh.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbindTestService();
    unregisterReceiver();
    stopVisualizer();
    // The dialog goes with the view; onViewStateRestored shows it again after recreation.
    if (shownDialog != null) {
      shownDialog.dismiss();
    }
  }

  /**
   * The visualizer is paused and resumed with the fragment, so it stops rendering while the
   * fragment is in the background.
   */
  @Override
  public void onPause() {
    super.onPause();
    pauseVisualizer();
  }

  @Override
  public void onResume() {
    super.onResume();
    resumeVisualizer();
  }

  /**
   * The three flags are stored only when true, because onViewStateRestored tests them with
   * containsKey; the other values are always stored. Skip and repeat share one flag, which is true
   * if either button is clickable.
   */
  @Override
  public void onSaveInstanceState(Bundle state) {
    if (isEndState) {
      state.putBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.IS_END_STATE", true);
    }
    if (isServiceBound) {
      state.putBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.SERVICE_BOUND_STATE", true);
    }
    if (isExitDialogShown) {
      state.putBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.EXIT_DIALOG_STATE", true);
    }
    state.putString("uz.spiral.ieltsspeaking.ui.test.testFragment.TIME_STATE", timerView.getText().toString());
    state.putString("uz.spiral.ieltsspeaking.ui.test.testFragment.TIME_TITLE_STATE",
        timerViewTitle.getText().toString());
    state.putString("uz.spiral.ieltsspeaking.ui.test.testFragment.RECORDING_TITLE_STATE", recordingTitle);
    state.putBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.RECORDING_MODE_STATE", isRecordingMode);
    state.putBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.BUTTON_PAUSE_STATE", btnPlay.isClickable());
    state.putBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.BUTTON_EXIT_STATE", host.isExitEnabled());
    state.putBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.BUTTON_SKIP_REPEAT_STATE",
        btnSkip.isClickable() || btnRepeat.isClickable());

    super.onSaveInstanceState(state);
  }

  /**
   * canPause and canSkip must be set here, because onViewStateRestored runs after this method and
   * calls setPauseEnabled and setSkipEnabled, which read them.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getArguments() != null) {
      audios = getArguments().getParcelableArrayList("uz.spiral.ieltsspeaking.ui.test.testFragment.AUDIOS");
    }
    registerReceiver();
    canPause = presenter.isPauseAllowed();
    canSkip = presenter.isSkipAllowed();
    initViews();
  }

  /**
   * Acts only on recreation. A saved bound flag rebinds the service. The end state reopens only
   * the final save dialog. Otherwise the mode, the button states and the exit control come back,
   * along with the timer texts in paused mode and the exit dialog if it was open.
   */
  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      recordingTitle = savedInstanceState.getString("uz.spiral.ieltsspeaking.ui.test.testFragment.RECORDING_TITLE_STATE");
      if (savedInstanceState.containsKey("uz.spiral.ieltsspeaking.ui.test.testFragment.SERVICE_BOUND_STATE")) {
        bindTestService();
      }
      if (savedInstanceState.containsKey("uz.spiral.ieltsspeaking.ui.test.testFragment.IS_END_STATE")) {
        // The end-of-test dialog is reopened on its own; the button and exit-dialog state is not
        // restored in this case.
        showSaveDialog(true);
      } else {
        if (savedInstanceState.getBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.RECORDING_MODE_STATE")) {
          showRecordingMode();
        } else {
          showNonRecordingMode();
          timerView.setText(savedInstanceState.getString("uz.spiral.ieltsspeaking.ui.test.testFragment.TIME_STATE"));
          timerViewTitle.setText(savedInstanceState.getString("uz.spiral.ieltsspeaking.ui.test.testFragment.TIME_TITLE_STATE"));
        }
        setPauseEnabled(savedInstanceState.getBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.BUTTON_PAUSE_STATE"));
        host.setExitEnabled(savedInstanceState.getBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.BUTTON_EXIT_STATE"));
        setSkipRepeatEnabled(savedInstanceState.getBoolean("uz.spiral.ieltsspeaking.ui.test.testFragment.BUTTON_SKIP_REPEAT_STATE"));
        if (savedInstanceState.containsKey("uz.spiral.ieltsspeaking.ui.test.testFragment.EXIT_DIALOG_STATE")) {
          showExitDialog();
        }
      }
    }
  }

  /**
   * presenter and analyticsTracker stay null until this injection runs.
   */
  @Override
  protected void setupViews() {
    getComponent().inject(this);
  }

  /**
   * Asks the service to restart playback of the current audio.
   */
  @OnClick(R.id.btn_repeat) public void repeatQuestion(View v) {
    testService.restartPlayback();
  }

  @Override
  protected MvpPresenter getPresenter() {
    return presenter;
  }

  @OnClick(R.id.btn_skip) public void skipQuestion(View v) {
    // canSkip comes from presenter.isSkipAllowed at view creation.
    if (canSkip) {
      testService.nextQuestion();
    } else {
      Toast.makeText(getActivity(), R.string.error_cannot_skip_question, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * A bound or binding service means a test is under way, so the user is asked about saving;
   * otherwise the screen is popped straight away.
   */
  public void requestExit() {
    if (isServiceBound) {
      showExitDialog();
    } else {
      getActivity().getFragmentManager().popBackStack();
    }
  }

  /**
   * Taps do nothing until the service is bound. In recording mode a tap pauses only if canPause
   * allows it; in paused mode it always resumes. This method never changes isRecordingMode itself;
   * the mode broadcasts that follow do.
   */
  @OnClick(R.id.btn_play) public void toggleRecordingMode(View v) {
    if (isServiceBound) {
      if (isRecordingMode) {
        if (canPause) {
          testService.pause();
        } else {
          Toast.makeText(getActivity(), R.string.error_cannot_pause, Toast.LENGTH_SHORT).show();
        }
      } else {
        testService.resume();
      }
    }
  }

  /*
   * Shows the tutorial on the first run, otherwise loads the recordings.
   * */
  public void showTutorialIfAllowed() {
    if (presenter.isFirstTime()) {
      showTutorial();
      // The buttons are shown at full alpha while the tutorial points at them; the skip step's
      // dismiss turns them off again.
      enableButtons();
    } else {
      presenter.loadRecordings();
    }
  }

  /**
   * One service request drives both buttons, though setSkipEnabled can still ignore it.
   */
  private void setSkipRepeatEnabled(boolean isEnabledSkipRepeat) {
    setSkipEnabled(isEnabledSkipRepeat);
    setRepeatEnabled(isEnabledSkipRepeat);
  }

  /**
   * The button is enabled only when both the request and canPause are true; for example, a request
   * of true with canPause false still leaves it unclickable at alpha 0.07.
   */
  private void setPauseEnabled(boolean isEnabledPause) {
    if (isEnabledPause && canPause) {
      btnPlay.setClickable(true);
      btnPlay.setAlpha(1f);
    } else {
      btnPlay.setClickable(false);
      btnPlay.setAlpha(0.07f);
    }
  }

  /**
   * Only a TextQuestionFragment whose view exists is driven; a part two card or an empty container
   * is left alone.
   */
  private void setTypingEnabled(boolean enabled) {
    Fragment fragment = getFragmentManager().findFragmentById(R.id.textContainer);
    if (fragment instanceof TextQuestionFragment) {
      TextQuestionFragment textFragment = (TextQuestionFragment) fragment;
      if (textFragment.getView() != null){
        if (enabled) {
          textFragment.startTyping();
        } else {
          textFragment.pauseTyping();
        }
      }

    }
  }

  private void setRepeatEnabled(boolean enabled) {
    if (enabled) {
      btnRepeat.setAlpha(1f);
      btnRepeat.setClickable(true);
    } else {
      btnRepeat.setAlpha(0.07f);
      btnRepeat.setClickable(false);
    }
  }

  /**
   * When skipping is not allowed, this method leaves the button alone, so it keeps the state set
   * by initViews or enableButtons.
   */
  private void setSkipEnabled(boolean enabled) {
    if (canSkip) {
      if (enabled) {
        btnSkip.setAlpha(1f);
        btnSkip.setClickable(true);
      } else {
        btnSkip.setAlpha(0.07f);
        btnSkip.setClickable(false);
      }
    }
  }

  /**
   * Showing starts a pulse that scales the icon from 100% to 120% around its center over 800 ms
   * and back again, repeating without end; hiding clears the animation before removing the icon.
   */
  private void setRecordingIndicator(boolean visible) {
    if (visible) {
      recordingIcon.setVisibility(View.VISIBLE);

      ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
          Animation.RELATIVE_TO_SELF, 0.5f);
      scaleAnimation.setDuration(800);
      scaleAnimation.setRepeatCount(Animation.INFINITE);
      scaleAnimation.setRepeatMode(Animation.REVERSE);
      recordingIcon.startAnimation(scaleAnimation);
    } else {
      recordingIcon.setAnimation(null);
      recordingIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Card that shows the examiner picture whose drawable id is in its arguments; without arguments
   * the layout's own image stays.
   */
  public static class CardExaminerFragment extends Fragment {

    public static CardExaminerFragment newInstance(int image) {
      CardExaminerFragment fragment = new CardExaminerFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("CardExaminerFragment.IMG_RESOURSE",image);
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.card_examiner_view, container, false);
      ImageView image = view.findViewById(R.id.examiner_image);
      if (getArguments() != null) {
        image.setImageResource(getArguments().getInt("CardExaminerFragment.IMG_RESOURSE"));
      }
      return view;
    }
  }

  /**
   * Card that shows what the student should say, next to the student picture from its arguments.
   */
  public static class CardStudentFragment extends Fragment {

    public static CardStudentFragment newInstance(String text, int image) {
      CardStudentFragment fragment = new CardStudentFragment();
      Bundle bundle = new Bundle();
      bundle.putString("CardStudentFragment.TEXT", text);
      bundle.putInt("CardStudentFragment.IMG_RESOURSE",image);
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.card_student_view, container, false);
      TextView speakingText = (TextView) view.findViewById(R.id.text_speaking);
      ImageView image = view.findViewById(R.id.image);
      if (getArguments() != null) {
        speakingText.setText(getArguments().getString("CardStudentFragment.TEXT"));
        image.setImageResource(getArguments().getInt("CardStudentFragment.IMG_RESOURSE"));
      }
      return view;
    }
  }

  /**
   * Shows the part two cue card, which arrives as a JSON string and is parsed into
   * PartTwoTextModel for data binding.
   */
  public static class PartTwoQuestionFragment extends Fragment {

    private static String questionTextKey = "QuestionTextPartTwoFragment.TEXT_QUESTION_EXTRA";

    public static PartTwoQuestionFragment newInstance(String cardPartTwo) {
      PartTwoQuestionFragment fragment = new PartTwoQuestionFragment();
      Bundle bundle = new Bundle();
      bundle.putString(questionTextKey, cardPartTwo);
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      PartTwoTextBinding binding =
          DataBindingUtil.inflate(inflater, R.layout.fragment_part_two_question_text, container,
              false);
      // Any failure, including missing arguments or bad JSON, is logged, and the binding is left
      // without a model.
      try {
        binding.setModel(
            JsonUtils.fromJson(getArguments().getString(questionTextKey), PartTwoTextModel.class));
      } catch (Exception e) {
        e.printStackTrace();
        Crashlytics.logException(e);
      }
      return binding.getRoot();
    }
  }

  /**
   * Types the question out over a given duration with TypeWriterText and can pause and resume that
   * typing across recreation. pauseTyping records the position and the time left, startTyping
   * continues from them, and saved state carries them to a new instance.
   */
  public static class TextQuestionFragment extends Fragment {

    LinearLayout textContainer;
    TypeWriterText typewriterView;
    TextView hintView;
    static private String questionTextKey = "TextFragment.TEXT_QUESTION_EXTRA";
    static private String durationKey = "TextFragment.DURATION_QUESTION_EXTRA";
    static private String titleKey = "TextFragment.TITLE_QUESTION_EXTRA";
    static private String animLeftDurationKey = "TextFragment.ANIM_LEFT_DURATION_STATE";
    static private String isRecordingKey = "TextFragment.IS_RECORDING_STATE";
    static private String showIndexKey = "TextFragment.SHOW_INDEX_STATE";

    String questionText;
    int duration;
    /**
     * Time left in the typing animation when it was paused; it becomes the duration when typing
     * resumes.
     */
    long animLeftDuration;
    boolean isTyping;
    /**
     * Position in questionText reached when typing was paused; pauseTyping compares it with the
     * text length.
     */
    int showIndex;

    public static TextQuestionFragment newInstance(String textQuestion, String title, int duration) {
      TextQuestionFragment fragment = new TextQuestionFragment();
      Bundle bundle = new Bundle();
      bundle.putString(questionTextKey, textQuestion);
      bundle.putInt(durationKey, duration);
      bundle.putString(titleKey, title);
      fragment.setArguments(bundle);
      return fragment;
    }

    /**
     * Continues from the recorded position with the remaining time, and does nothing while typing
     * is already running.
     */
    public void startTyping() {
      if (!isTyping) {
        isTyping = true;
        typewriterView.setAnimDuration(animLeftDuration);
        typewriterView.setShowIndex(showIndex);
        typewriterView.setText(questionText);
        typewriterView.animateText();
        textContainer.animate().alpha(1f);
        hintView.animate().alpha(0f);
      }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Starts as true because onCreateView begins the animation straight away for a new question.
      isTyping = true;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_question_text, container, false);
      typewriterView = view.findViewById(R.id.test_view);
      hintView = view.findViewById(R.id.hint_view);
      textContainer = view.findViewById(R.id.text_layout);

      questionText = getArguments().getString(questionTextKey);
      duration = getArguments().getInt(durationKey);
      String title = getArguments().getString(titleKey);
      TextView questionTitle = view.findViewById(R.id.title);
      questionTitle.setText(title);

      // The animation starts from the beginning only on first creation and only for non-empty text
      // and a non-zero duration; after recreation onViewStateRestored resumes it.
      if (savedInstanceState == null && !TextUtils.isEmpty(questionText) && duration != 0) {
        typewriterView.setAnimDuration(duration);
        typewriterView.setText(questionText);
        typewriterView.animateText();
      }
      return view;
    }

    /**
     * While typing, the progress is read live from the view; while paused, the values recorded by
     * pauseTyping are saved, since the view's animation has stopped.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
      if (isTyping) {
        outState.putLong(animLeftDurationKey, typewriterView.getAnimLeftDuration());
        outState.putInt(showIndexKey, typewriterView.getShowIndex());
      } else {
        outState.putLong(animLeftDurationKey, animLeftDuration);
        outState.putInt(showIndexKey, showIndex);
      }
      outState.putBoolean(isRecordingKey, isTyping);
      super.onSaveInstanceState(outState);
    }

    /**
     * Restores the typing state and either continues the animation from the saved position or
     * shows the hint in place of the text.
     */
    @Override public void onViewStateRestored(Bundle savedInstanceState) {
      super.onViewStateRestored(savedInstanceState);
      if (savedInstanceState != null) {
        isTyping = savedInstanceState.getBoolean(isRecordingKey);
        animLeftDuration = savedInstanceState.getLong(animLeftDurationKey);
        showIndex = savedInstanceState.getInt(showIndexKey);
        if (isTyping) {
          typewriterView.setAnimDuration(animLeftDuration);
          typewriterView.setShowIndex(showIndex);
          typewriterView.setText(questionText);
          typewriterView.animateText();
          textContainer.animate().alpha(1f);
          hintView.animate().alpha(0f);
        } else {
          textContainer.animate().alpha(0f);
          hintView.animate().alpha(1f);
        }
      }
    }

    /**
     * Records the progress, stops the animation and fades the text out in favor of the hint; it
     * does nothing if typing is already paused.
     */
    public void pauseTyping() {
      if (isTyping) {
        isTyping = false;
        showIndex = typewriterView.getShowIndex();
        // Past the end of the text there is nothing left to type, so the remaining time becomes 0;
        // for a 10-character text an index of 10 still reads the time left, while 11 gives 0.
        if (questionText != null && showIndex <= questionText.length()) {
          animLeftDuration = typewriterView.getAnimLeftDuration();

        } else {
          animLeftDuration = 0;
        }
        typewriterView.stopAnimation(false);
        textContainer.animate().alpha(0f);
        hintView.animate().alpha(1f);
      }
    }
  }

  /**
   * Plain screen shown on the card during the part two preparation time.
   */
  public static class PartTwoPreparationFragment extends Fragment {
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_part_two_preparation, container, false);
    }
  }

  /**
   * Below API 23 the platform calls only this overload and not onAttach(Context), so older devices
   * capture the host here.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      if (activity instanceof TestHost) {
        host = (TestHost) activity;
      }
    }
  }

  /**
   * Numbers the new recording after the saved recordings of the same test type; with two earlier
   * ones, count ends at 3.
   */
  @Override public void showRecordings(List<RecordingsModel> recordingsModels) {
    int count = 1;
    for (RecordingsModel recordingsModel : recordingsModels) {
      if (recordingsModel.testType() == category.testType().getCode()) {
        count++;
      }
    }
    recordingTitle =
        getString(R.string.recording_title_default, SpeakingUtils.getExamTitle(getActivity(), category.testType()),
            count);
    if (category.testType() == PracticeMode.CUSTOM) {
      sendCategoriesToAnalytics();
    }
    // recordingTitle must be set before binding, because onServiceConnected passes it to the
    // service.
    bindTestService();
  }

  /**
   * Passes the flags to the service, clears the ready flag so a later connection would start a new
   * test, and unbinds; it expects testService to be connected.
   */
  public void stopRecording(String title, boolean shouldShowDialog, boolean shouldSave,
      boolean shouldFinish) {
    testService.stopService(title, shouldShowDialog, shouldSave, shouldFinish);
    presenter.setReady(false);
    unbindTestService();
  }

  /**
   * commitAllowingStateLoss lets broadcasts swap fragments even after state was saved; such a
   * change is lost if the activity is then recreated.
   */
  private void showTextCard(Fragment fragment) {
    getFragmentManager().beginTransaction()
        .replace(R.id.textContainer, fragment)
        .commitAllowingStateLoss();
  }

  /**
   * Always shows the same audio-loading error text.
   */
  @Override public void showLoadError(String message) {
    Toast.makeText(getActivity(), R.string.error_loading_audios, Toast.LENGTH_SHORT).show();
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_test;
  }

  /**
   * The only way to pass the category and audios that onCreate and onViewCreated read from the
   * arguments.
   */
  public static TestFragment newInstance(Category category, ArrayList<Audio> audios) {
    TestFragment fragment = new TestFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("uz.spiral.ieltsspeaking.ui.test.testFragment.CATEGORY", category);
    bundle.putParcelableArrayList("uz.spiral.ieltsspeaking.ui.test.testFragment.AUDIOS", audios);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Slides the new card in from the top and the old one out; the last two animations apply when
   * the back stack is popped.
   */
  private void showExaminerCard(Fragment fragment) {
    getFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.bottom_in,
            R.anim.slide_out_bottom)
        .replace(R.id.card, fragment)
        .commitAllowingStateLoss();
  }

  /**
   * Amplitudes that arrive before onCreateView has created the listener are dropped.
   */
  public void onAmplitude(float amplitude) {
    if (amplitudeListener != null) {
      amplitudeListener.onDataReceived(amplitude);
    }
  }

  /**
   * afterEnd picks the end-of-test variant: its own hint, and listeners that also finish the test
   * when the user cancels.
   */
  private void showSaveDialog(boolean afterEnd) {
    isEndState = afterEnd;
    String hint = afterEnd ? getString(R.string.finish_dialog_hint)
        : getString(R.string.save_dialog_hint);
    AlertDialog dialog = DialogHelper.createEditTextDialog(getActivity(), hint, false,
        getString(R.string.ok), getString(R.string.cancel), recordingTitle, !afterEnd);
    dialog.setOnShowListener(new DialogShowListener(this, afterEnd));
    // The keyboard is requested as soon as the dialog opens; a dialog without a window is logged
    // and shown anyway.
    try {
      dialog.getWindow()
          .setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    } catch (NullPointerException e) {
      Crashlytics.logException(e);
    }
    // Only the dialog's own buttons can close it; back presses and outside touches cannot.
    dialog.setCancelable(false);
    dialog.show();
    shownDialog = dialog;
  }

  /**
   * Contract the host activity must meet: it supplies the chosen test, takes finished recordings
   * and owns the exit control that part two blocks.
   */
  public interface TestHost {

    TestModel getTestModel();

    void saveRecording(RecordingsModel recordingsModel);

    boolean isExitEnabled();

    void setExitEnabled(boolean isEnabledExit);
  }
}
