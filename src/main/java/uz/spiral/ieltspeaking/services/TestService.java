package uz.spiral.ieltspeaking.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import uz.spiral.ieltspeaking.IeltsSpeakingApplication;
import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.androidLame.AmplitudeData;
import uz.spiral.ieltspeaking.androidLame.AudioRecorder;
import uz.spiral.ieltspeaking.data.local.model.Audio;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.storage.FileHelper;
import uz.spiral.ieltspeaking.persistence.ExamPart;
import uz.spiral.ieltspeaking.persistence.ExamStage;
import uz.spiral.ieltspeaking.persistence.StoragePaths;
import uz.spiral.ieltspeaking.persistence.UserRole;
import uz.spiral.ieltspeaking.ui.test.TestActivity;
import uz.spiral.ieltspeaking.util.DeviceUtils;
import uz.spiral.ieltspeaking.util.SpeakingUtils;
import uz.spiral.ieltspeaking.util.StreamUtils;
import uz.spiral.ieltspeaking.util.ThreadUtils;

/**
 * This class performs all the logic of a test. It handles the workflow for all test parts,
 * audio playback, recording, UI event broadcasting, etc.
 */

public class TestService extends Service implements MediaPlayer.OnCompletionListener {
    public static final int SPEECH_THRESHOLD       = 2700;
    public static final int RECORDING_SAMPLE_RATE = 22050;

    private final IBinder       mBinder                 = new LocalBinder();
    private MediaPlayer         mediaPlayer;
    private NotificationManager notificationManager;
    private AudioRecorder       recorder;
    private ArrayList<Audio>    audioList;
    private Audio               currentAudio;
    private String              recordingTitle;
    private String              recordingPath;
    private String              pendingTitle;
    private int                 testTypeId;
    private int                 audioIndex;
    private long                speakingMillis;
    private long                preparationMillis;
    private int                 shortSilenceLimit;
    private int                 longSilenceLimit;

    private CountDownTimer            countDownTimer;
    private boolean                   completed;
    private Timer                     amplitudeTimer;
    private int                       elapsedTicks;
    private LocalBroadcastManager     broadcastManager;
    private Handler                   handler;
    private byte[]                    audioBytes;
    private boolean                   keepRecording;
    private UserRole                  currentSpeaker;
    private ExamPart                  testPart;

    static final int MSG_AUDIO_ITEM_COMPLETED        = 0;
    static final int MSG_RECORDING_FINISHED          = 1;
    static final int MSG_RECORDING_ERROR             = 2;
    static final int MSG_STORAGE_ERROR               = 3;
    static final int MSG_PERSISTING_ERROR            = 4;
    static final int MSG_FILE_MERGE_ERR              = 5;
    static final int MSG_RAW_RECORDING_CONVERT_ERROR = 6;
    static final int MSG_RECORDING_APPEND_ERROR      = 7;
    static final int MSG_INPUT_OUTPUT_ERROR          = 9;
    static final int MSG_FILE_WRITE_ERROR            = 11;
    static final int MSG_DECRYPTION_ERROR            = 12;

    private static final int NOTIFICATION_ID           = 211;

    AnalyticsHelper analytics;
    FileHelper      fileManager;
    AppSettings testSettings;

 // start times of the current long and short silence
    long longSilenceStart;
    long shortSilenceStart;
    int consecutiveSpeechCount = 0;
 // number of speech samples after which the longer silence delay applies
    private static final int ROLE_STUDENT_SWITCH_THRESHOLD     = 3;

    private boolean recording;
    private boolean finished;

    /**
     * Returns the IBinder instance that clients use to communicate with the service.
     * @param intent value
     * @return value
     */

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes later binds call onRebind instead of onBind.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Notifies the service that the audio file of the current audio item has completed playing.
     * Starts the student turn, the part 2 preparation or the next audio item based on
     * the type of the current audio item.
     * @param mp no use
     */

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Prompts and the part 2 question load the next item without playing it. That item is
        // played later by startExaminerTurn, from nextQuestion, a silence timeout, the speaking
        // countdown or the end of preparation. Every other item is followed, after a 1 s delay, by
        // the next item playing.
        if (SpeakingUtils.isPartPrompt(currentAudio.audioType())) {
            startStudentTurn();
            advanceAudio(false, true);
        } else if (currentAudio.audioType() == ExamStage.PART_TWO_QUESTION) {
            startPreparationCountdown();
            advanceAudio(false, true);
        } else {
            ThreadUtils.scheduleTask(new ThreadUtils.TimerCallback() {
                @Override
                public void execute() {
                    advanceAudio(true, true);
                }
            }, 1.0f);

        }
    }

    /**
     * Injects the dependencies and reads the timing preferences chosen by the user.
     */

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come before testSettings is read below.
        IeltsSpeakingApplication.get(this).getAppComponent().inject(this);

 // The speaking time for part 2 answers
        speakingMillis = testSettings.getPartTwoSpeakingTime() * 1000L;
 // The timer used for preparation time
        preparationMillis = testSettings.getPartTwoPreparationTime() * 1000L;
 // The longer silence delay, used once the student has spoken for a while
        longSilenceLimit = testSettings.getLongSilenceLimit();
 // The shorter silence delay, used before that
        shortSilenceLimit = testSettings.getShortSilenceLimit();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        handler = ThreadUtils.getMainHandler();
        keepRecording = false;
        completed = false;
        finished = false;
    }

    /**
     * Called when the service is destroyed. Calls the stopService method if it hasn't been called
     * already.
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping here counts as a cancel, unless stopService has already run.
        if (!finished) {
            stopService("", true, false, false);
        }
    }

    /**
     * Called when the task of the app is removed. Calls the
     * stopService method if it hasn't been called already.
     * @param rootIntent value
     */

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (!finished) {
            stopService("", true, false, false);
        }
    }

    /**
     * @param intent value
     * @param flags value
     * @param startId value
     * @return START_NOT_STICKY
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean allRequirementsMet = true;
        // audioIndex starts at -1, so the first forward advance selects item 0.
        recording = true;
        audioIndex = -1;
        audioList = intent.getParcelableArrayListExtra("uz.spiral.ieltsspeaking.services.AUDIO_LIST_EXTRA");
        recordingTitle = intent.getStringExtra("uz.spiral.ieltsspeaking.services.RECORDING_TITLE_EXTRA");
        testTypeId = intent.getIntExtra("uz.spiral.ieltsspeaking.services.TEST_TYPE_ID_EXTRA", 0);

        // Each failed check stops the test, but the later checks still run. The service goes to
        // the foreground only if all checks pass.
        if (audioList == null || audioList.size() == 0 || SpeakingUtils.isBlank(recordingTitle)) {
            analytics.logTestEnd("ERROR_TEST");
            stopTest(false, true, false);
            showToast(R.string.test_error);
            allRequirementsMet = false;
        }

        if (!fileManager.pathExists(StoragePaths.EXAMINER_DIRECTORY)
            &&
            !fileManager.createRecordingsDir()) {
            stopTest(false, true, false);
            showToast(R.string.error_storage);
            allRequirementsMet = false;
        }

        byte[] beepBytes = null;
        try {
            beepBytes = StreamUtils.readAllBytes(getResources().openRawResource(
                R.raw.ielts_request_answer));
        } catch (IOException e) {
            Crashlytics.logException(e);
            stopTest(false, true, false);
            showToast(R.string.audio_read_error);
            allRequirementsMet = false;
        }

        if (allRequirementsMet) {
            startForeground(NOTIFICATION_ID, buildNotification());
            // This path must match the one given to the recorder, because deleting and renaming go
            // through it.
            recordingPath = StoragePaths.EXAMINER_DIRECTORY + recordingTitle + ".mp3";
            analytics.logTestStart(testTypeId);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            initRecorder(beepBytes);
        }

        // The service is not recreated after being killed.
        return START_NOT_STICKY;
    }

    public void handleServiceMessage(Message msg) {
        // Any exception attached to a message is logged before dispatch.
        if (msg.obj instanceof Exception) {
            Crashlytics.logException((Exception) msg.obj);
        }
        switch (msg.what) {
            case MSG_AUDIO_ITEM_COMPLETED:
                sendPauseButtonState(true);
                startAmplitudeTimer();
                advanceAudio(true, true);
                break;
            case MSG_RECORDING_FINISHED:
                // A false flag means the recording is not kept, so its file is deleted. When it is
                // kept, an empty pendingTitle or the current title leaves the name as it is.
                if (!keepRecording) {
                    if (!fileManager.deleteFile(recordingPath)) {
                        showToast(R.string.file_delete_error);
                    }
                    sendFinishTest(false);
                } else if (recorder.hasAudioData()) {
                    if (!pendingTitle.isEmpty() && !pendingTitle.equals(recordingTitle)) {
                        if (fileManager.renameRecording(recordingTitle, pendingTitle)) {
                            // The path must follow the rename because buildRecording reads the
                            // file's duration from recordingPath.
                            recordingTitle = pendingTitle;
                            recordingPath = StoragePaths.EXAMINER_DIRECTORY + recordingTitle + ".mp3";
                        } else {
                            showToast(R.string.file_rename_error);
                        }
                    }
                    sendFinishTest(true);
                } else {
                    showToast(R.string.file_empty_error);
                    sendFinishTest(false);
                }
                break;
            case MSG_RECORDING_ERROR:
                // Every error message stops the test as an error, and no data is kept.
                showToast(R.string.recording_error);
                stopTest(false, true, false);
                break;
            case MSG_STORAGE_ERROR:
                showToast(R.string.error_storage);
                stopTest(false, true, false);
                break;
            case MSG_PERSISTING_ERROR:
                showToast(R.string.test_saved_error);
                stopTest(false, true, false);
                break;
            case MSG_FILE_MERGE_ERR:
                showToast(R.string.file_merge_error);
                stopTest(false, true, false);
                break;
            case MSG_RAW_RECORDING_CONVERT_ERROR:
                showToast(R.string.file_convert_error);
                stopTest(false, true, false);
                break;
            case MSG_RECORDING_APPEND_ERROR:
                showToast(R.string.file_append_error);
                stopTest(false, true, false);
                break;
            case MSG_INPUT_OUTPUT_ERROR:
                showToast(R.string.input_output_error);
                stopTest(false, true, false);
                break;
            case MSG_FILE_WRITE_ERROR:
                showToast(R.string.file_write_error);
                stopTest(false, true, false);
                break;
            case MSG_DECRYPTION_ERROR:
                showToast(R.string.decryption_error);
                stopTest(false, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Notifies recording screen to show pause button when its state is true,
     * play button when its state is false
     * @param visible - tells if buttons can be clicked
     */

    private void sendPauseButtonState(boolean visible) {
        broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_TOGGLE_PAUSE_BUTTON")
            .putExtra("uz.spiral.ieltsspeaking.services.ACTION_TOGGLE_PAUSE_BUTTON_EXTRA", visible));
    }

    /**
     * Notifies recording screen to show skip/repeat buttons when its state is true
     * @param visible - tells if buttons can be clicked
     */

    private void sendSkipRepeatState(boolean visible) {
        broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_TOGGLE_SKIP_REPEAT")
            .putExtra("uz.spiral.ieltsspeaking.services.ACTION_TOGGLE_SKIP_REPEAT_EXTRA", visible));
    }

    /**
     * Notifies recording screen that student may start speaking at this point.
     * starts countdown for part 2 otherwise allows to use skip/repeat buttons
     */

    private void startStudentTurn() {
        // currentSpeaker is set last, after the recording is reset and the UI is told.
        recorder.resetRecording();
        if (testPart == ExamPart.PART_TWO) {
            startSpeakingCountdown();
            broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_STUDENT_TURN")
                .putExtra("uz.spiral.ieltsspeaking.services.ACTION_STUDENT_TURN_EXTRA",
                    getString(R.string.studying_speaking)));
        } else {
            sendSkipRepeatState(true);
            broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_STUDENT_TURN")
                .putExtra("uz.spiral.ieltsspeaking.services.ACTION_STUDENT_TURN_EXTRA",
                    getString(R.string.speaking_of_student)));
        }
        currentSpeaker = UserRole.STUDENT;
    }
    /**
     * Notifies recording screen that examiner currently speaks
     * updates timer
     */

    private void startExaminerTurn() {
        // The speaker is set first, so the amplitude callback stops checking for silence.
        // updateTestPart must run before testPart is read.
        currentSpeaker = UserRole.EXAMINER;
        updateTestPart();
        if (currentAudio.audioType() == ExamStage.PART_TWO_END) {
            broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_END"));
        }
        sendSkipRepeatState(false);
        if (mediaPlayer != null) {
            if (currentAudio.audioType() != ExamStage.PART_TWO_PREPARATION_TIME_UP) {
                // The part 2 question is sent without text, because its text goes out with the
                // preparation start broadcast.
                if (currentAudio.audioType() == ExamStage.PART_TWO_QUESTION) {
                    broadcastManager.sendBroadcast(
                        new Intent("uz.spiral.ieltsspeaking.services.ACTION_EXAMINER_TURN"));
                } else {
                    broadcastManager.sendBroadcast(
                        new Intent("uz.spiral.ieltsspeaking.services.ACTION_EXAMINER_TURN")
                            .putExtra("uz.spiral.ieltsspeaking.services.ACTION_EXAMINER_TURN_QUESTION_TEXT",
                                currentAudio.questionText())
                            .putExtra("uz.spiral.ieltsspeaking.services.ACTION_EXAMINER_TURN_QUESTION_TITLE",
                                getQuestionTitle())
                            .putExtra("uz.spiral.ieltsspeaking.services.ACTION_EXAMINER_TURN_QUESTION_DURATION",
                                mediaPlayer.getDuration()));
                }
            }

            // The current item's bytes go to the recorder before playback starts.
            recorder.writeBytes(audioBytes);
            mediaPlayer.start();
        }
    }

    /**
     * Sets the test part from the step of the current audio item
     */

    private void updateTestPart() {
        ExamStage stage = currentAudio.audioType();
        // Steps 1-5 are part 1, 6-8 part 2 and 9-12 part 3. Any other step leaves testPart
        // unchanged.
        if (stage.getCode() >= 1 && stage.getCode() <= 5) {
            testPart = ExamPart.PART_ONE;
        } else if (stage.getCode() >= 6 && stage.getCode() <= 8) {
            testPart = ExamPart.PART_TWO;
        } else if (stage.getCode() >= 9 && stage.getCode() <= 12) {
            testPart = ExamPart.PART_THREE;
        }
    }

    /**
     * Resets the speech counter and the start of the short silence
     */

    private void resetSilenceCounters() {
        // longSilenceStart is not cleared here. Zeroing the speech count makes the next silence
        // use the short limit.
        consecutiveSpeechCount = 0;
        shortSilenceStart = 0;
    }

    /**
     * Starts the timer that counts elapsed tenths of a second and
     * notifies recording screen to update its timer
     */

    private void startAmplitudeTimer() {
        // Cancelling any previous timer first ensures only one timer ever increments elapsedTicks.
        stopAmplitudeTimer();

        amplitudeTimer = new Timer();
        // The first tick runs at once, then every 100 ms. Ticks are counted only while recording
        // is true, and elapsedTicks is never reset here, so the count carries across pauses.
        amplitudeTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (recording) {
                    elapsedTicks++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks come every 100 ms, so dividing by 10 gives whole seconds, for
                            // example 25 ticks give 2. The value is read when the posted runnable
                            // runs on the main thread.
                            broadcastTimer(elapsedTicks / 10);
                        }
                    });
                }
            }
        }, 0, 100);
    }

    /**
     * Cancels timer
     */

    private void stopAmplitudeTimer() {
        if (amplitudeTimer != null) {
            amplitudeTimer.cancel();
            amplitudeTimer.purge();
            amplitudeTimer = null;
        }
    }

    /**
     * Creates the notification channel and returns its id.
     */

    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        String channelId = getString(R.string.test_channel_name);
        String channelName = getString(R.string.test_channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Creating a channel with an existing id does not add a second one.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * Builds the notification of the foreground service. Creates Notification based on
     * Android version.
     * @return Notification
     */

    public Notification buildNotification() {
        Intent intent = new Intent(this, TestActivity.class);
        intent.putExtra("uz.spiral.ieltsspeaking.services.EXTRA_STARTED_FROM_NOTIFICATION", true);
        // The running test's activity is brought back rather than a new one without a category.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
        // 0.
        PendingIntent pi =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Before Oreo, the builder takes no channel, so no channel is created.
        String channelId = !DeviceUtils.isOreoOrLater() ? ""
                                                         : createNotificationChannel();
        return (!DeviceUtils.isOreoOrLater() ? new Notification.Builder(this)
            : new Notification.Builder(this, channelId)).setSmallIcon(R.drawable.ic_mic)
            .setOngoing(true).setContentTitle(getResources().getString(R.string.app_name))
            .setContentText(getResources().getString(R.string.notification_message))
            .setContentIntent(pi).setWhen(System.currentTimeMillis()).build();
    }

    /**
     * Notifies recording screen to show SaveDialog. Stops timer if it's not stopped yet
     */

    private void showSaveDialog() {
        if (recording) {
            stopAmplitudeTimer();
            recorder.stopRecording();
        }
        // completed is reported through logTestSuccessEnd when the test is saved.
        completed = true;
        sendPauseButtonState(false);
        broadcastTimerTitle(" ");
        broadcastTimerText(getString(R.string.finished));
        broadcastManager.sendBroadcast(new Intent("uz.example.ieltsspeaking.services.ACTION_SHOW_SAVE_DIALOG"));
    }


    /**
     * Notifies recording screen to updates timer
     */

    private void broadcastTimer(int time) {
        broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_VIEW")
            .putExtra("uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_VIEW_EXTRA", time));
    }

    /**
     * Notifies recording screen to updates timer with text
     */

    private void broadcastTimerText(String time) {
        broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_VIEW")
            .putExtra("uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_VIEW_EXTRA", time));
    }

    /**
     * Notifies recording screen to update the timer title
     */

    private void broadcastTimerTitle(String title) {
        broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_TITLE")
            .putExtra("uz.spiral.ieltsspeaking.services.ACTION_UPDATE_TIMER_TITLE_EXTRA", title));
    }

    /**
     * Gets question title based on current audio state
     * @return question title
     */

    private String getQuestionTitle() {
        return SpeakingUtils.isQuestionStep(currentAudio.audioType())
            ? getString(R.string.question)
            : SpeakingUtils.isEndStep(currentAudio.audioType()) ? getString(R.string.end)
                                                                : getString(R.string.part);
    }

    /**
     * Constructs a recording model from the length of the recorded file,
     * or from the elapsed ticks when the length can't be read.
     * @return value
     */

    private RecordingsModel buildRecording() {
        long trackTime = elapsedTicks * 100L;
        try {
            trackTime = fileManager.getAudioDuration(recordingPath);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
 // 6.9 seconds are taken off the measured length
        long seconds = (trackTime - 6900L) / 1000L;
        long date = System.currentTimeMillis();
        return new RecordingsModel(testTypeId, recordingTitle, recordingPath, seconds, date);
    }

    /**
     * Called from the countdown timer as a callback when the predefined
     * preparation time expires. notifies recording screen to continue on the speaking workflow
     */

    private void onPreparationFinished() {
        // Without a recorder, only the preparation end broadcast is sent.
        recording = true;
        broadcastManager.sendBroadcast(
            new Intent("uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_PREPARATION_END"));
        if (recorder != null) {
            recorder.resumeRecording();
            startAmplitudeTimer();
            sendPauseButtonState(true);
            startExaminerTurn();
        }
    }

    /**
     * Pause examiner or student turns when paused is pressed
     * updates UI aswell
     */

    public void pause() {
        // Within 300 ms of the end of playback, the call is ignored and the item is left to
        // complete. When the examiner is speaking but nothing is playing, there is nothing to
        // pause.
        if (mediaPlayer.isPlaying()) {
 // don't pause when the playback is about to end
            int remaining = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
            if (remaining < 300) {
                return;
            }
            recording = false;
            mediaPlayer.pause();
        } else if (currentSpeaker == UserRole.EXAMINER) {
            return;
        }
        recording = false;
        if (recorder != null) {
            recorder.stopRecording();
            broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_NON_RECORDING_MODE"));

            if (currentSpeaker == UserRole.STUDENT) {
                // For part 2, the countdown is cancelled; speakingMillis already holds the
                // remaining time.
                if (testPart == ExamPart.PART_TWO) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                } else {
                    sendSkipRepeatState(false);
                }
            }
            broadcastTimerTitle(getString(R.string.paused));
        }
        stopAmplitudeTimer();
    }

    /**
     * Steps back to the previous audio item and plays it again.
     */

    public void restartPlayback() {
        // After a student turn starts, onCompletion has already loaded the next item. Stepping
        // back once reloads the item just heard, without playing it. The delayed startExaminerTurn
        // then plays it from the start.
        resetSilenceCounters();
        advanceAudio(false, false);
        ThreadUtils.scheduleTask(new ThreadUtils.TimerCallback() {
            @Override
            public void execute() {
                startExaminerTurn();
            }
        }, 0.5f);
    }

    /**
     * Starts examiner or student turns when resume is pressed
     * updates UI aswell
     */

    public void resume() {
        recording = true;
        // Only a paused recorder is resumed. Silence counters are reset so that the paused time
        // does not count as silence.
        if (recorder.isPaused()) {
            broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_RECORDING_MODE"));
            recorder.resumeRecording();
            if (currentSpeaker == UserRole.EXAMINER) {
                mediaPlayer.start();
            } else {
                resetSilenceCounters();
                if (testPart == ExamPart.PART_TWO) {
                    startSpeakingCountdown();
                } else {
                    sendSkipRepeatState(true);
                }
            }

            startAmplitudeTimer();
        }
    }

    /**
     * Moves on to the next examiner turn, or shows the save dialog
     * when no audio item is left
     */

    public void nextQuestion() {
        // currentAudio already holds the next item, loaded but not played, or null after the last
        // one.
        resetSilenceCounters();
        if (currentAudio != null) {
            startExaminerTurn();
        } else {
            showSaveDialog();
        }
    }

    /**
     * Builds the intent that starts the test service
     */

    public static Intent createIntent(Context context, ArrayList<Audio> list,
                                      String title, int tabIndex) {
        // The keys must match those read in onStartCommand. tabIndex is stored as the test type
        // id.
        Intent intent = new Intent(context, TestService.class);
        intent.putParcelableArrayListExtra("uz.spiral.ieltsspeaking.services.AUDIO_LIST_EXTRA", list);
        intent.putExtra("uz.spiral.ieltsspeaking.services.RECORDING_TITLE_EXTRA", title);
        intent.putExtra("uz.spiral.ieltsspeaking.services.TEST_TYPE_ID_EXTRA", tabIndex);
        return intent;
    }

    /**
     * initiates the preparation countdown before starting examiners turn.
     */

    public void startPreparationCountdown() {
 // Stop recording
        recording = false;
        sendPauseButtonState(false);

 // Notify UI with changes
        broadcastManager.sendBroadcast(
            new Intent("uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_PREPARATION_START")
                .putExtra("uz.spiral.ieltsspeaking.services.ACTION_PART_TWO_PREPARATION_START_EXTRA",
                    currentAudio.questionText()));
        broadcastTimerTitle(getString(R.string.prep));

 // Recording is stopped during the preparation
        if (recorder != null) {
            recorder.stopRecording();
        }
        stopAmplitudeTimer();

        countDownTimer = new CountDownTimer(preparationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast is applied before the division, for example 59000 ms shows 59.
                broadcastTimer((int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                onPreparationFinished();
            }
        }.start();
    }

    /**
     * initiates the countdown of the speaking time from the config and
     * starts the next examiner turn when it expires.
     */

    public void startSpeakingCountdown() {
        countDownTimer = new CountDownTimer(speakingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is kept so that pause() can cancel this timer and resume()
                // can restart it with only the time left.
                speakingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // The full configured time is restored so the next part 2 answer gets the whole
                // duration again.
                speakingMillis = testSettings.getPartTwoSpeakingTime() * 1000L;

                if (currentAudio != null) {
                    startExaminerTurn();
                } else {
                    showSaveDialog();
                }
            }
        }.start();
    }

    /**
     * To advance audio.
     * @param play specifies if it should be played or not.
     * @param forward direction of playlist scroll
     */

    private void advanceAudio(boolean play, boolean forward) {
        if (forward) {
            audioIndex++;
        } else {
            audioIndex--;
        }
        // Past the last item, currentAudio becomes null, which nextQuestion, the countdown and the
        // silence check read as "no item left". The save dialog is shown only if the last item was
        // an end step.
        if (audioList.size() > audioIndex) {
            try {
                currentAudio = audioList.get(audioIndex);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // reset returns the player to its idle state, so a new data source can be set.
                mediaPlayer.reset();
	            // Items under the cache directory are decrypted into one fixed temp file,
	            // overwritten for each item. Null bytes are turned into a NullPointerException,
	            // which the catch below reports as a decryption error.
	            if (currentAudio.filePath().contains(StoragePaths.CACHE_DIRECTORY)) {
		            // It is an encrypted audio file. So let's decrypt it into the temp. file and read from there.
		            audioBytes = uz.spiral.ieltspeaking.util.AesDecryptor.readEncryptedFile(currentAudio.filePath());
		            final String TEMP_FILE_NAME = "ielts_temp_audio.mp3";
		            File tempFile = new File(getCacheDir(), TEMP_FILE_NAME);
		            tempFile.deleteOnExit();
		            FileOutputStream streamForWriting = new FileOutputStream(tempFile);
		            if (audioBytes != null) {
			            streamForWriting.write(audioBytes);
			            streamForWriting.close();
			            FileInputStream streamForReading = new FileInputStream(tempFile);
			            mediaPlayer.setDataSource(streamForReading.getFD());
			            streamForReading.close();
		            } else {
			            streamForWriting.close();
			            throw new NullPointerException("Decryption error");
		            }
	            } else if (currentAudio.filePath().contains("android.resource://uz.spiral.ieltspeaking/raw/")) {
		            // It's from raw resources.
		            Uri uri = Uri.parse(currentAudio.filePath());
		            // Raw resources are read twice: as bytes for the recorder and as a URI for the
		            // player.
		            audioBytes = StreamUtils.readAllBytes(getContentResolver().openInputStream(uri));
		            mediaPlayer.setDataSource(this, uri);
	            } else {
		            // Neither an encrypted file nor a raw resource.
		            throw new IOException("Unexpected audio file. Neither in raw nor IeltsSpeaking Directory");
	            }
	            // prepare is synchronous, so the duration is known before startExaminerTurn reads
	            // it.
	            mediaPlayer.prepare();
	            if (play) {
                    startExaminerTurn();
                }
            } catch (IOException e) {
                showToast(R.string.media_player_error);
                Crashlytics.logException(e);
                e.printStackTrace();
                stopTest(false, true, false);
            } catch (NullPointerException e) {
                showToast(R.string.decryption_error);
                Crashlytics.logException(e);
                e.printStackTrace();
                stopTest(false, true, false);
            }
        } else {
            if (SpeakingUtils.isEndStep(currentAudio.audioType())) {
                showSaveDialog();
            }
            currentAudio = null;
        }
    }

    /**
     * initiates the recorder and sends UI updates
     * updates UI aswell
     */

    private void initRecorder(byte[] beepBytes) {
        // The recorder writes to the same path kept in recordingPath.
        recorder = new AudioRecorder(StoragePaths.EXAMINER_DIRECTORY + recordingTitle + ".mp3",
            RECORDING_SAMPLE_RATE, new AudioRecorder.RecorderListener() {
            @Override
            public void onAmplitude(AmplitudeData amplitudeData) {
                float amplitude = (float) amplitudeData.getAmplitude();
                broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_AMPLITUDE")
                    .putExtra("uz.spiral.ieltsspeaking.services.ACTION_AMPLITUDE_EXTRA", amplitude));

                // Silence detection runs only for student turns outside part 2. Part 2 answers are
                // ended by the speaking countdown instead.
                if (currentSpeaker == UserRole.STUDENT && testPart != ExamPart.PART_TWO) {
                    short[] samples = amplitudeData.getSamples();
                    int speechIndex = findSpeechIndex(samples);

                    // Zero marks a silence that has not started. One loud frame clears both
                    // silence starts. After 3 loud frames, the long silence limit applies instead
                    // of the short one.
                    if (speechIndex > -1) {
                        longSilenceStart = 0;
                        shortSilenceStart = 0;
                        consecutiveSpeechCount++;
                    } else if (consecutiveSpeechCount >= ROLE_STUDENT_SWITCH_THRESHOLD) {
                        if (longSilenceStart == 0) {
                            longSilenceStart = System.currentTimeMillis();
                        }
                        checkSilenceTimeout(longSilenceStart, longSilenceLimit);
                    } else {
                        if (shortSilenceStart == 0) {
                            shortSilenceStart = System.currentTimeMillis();
                        }
                        checkSilenceTimeout(shortSilenceStart, shortSilenceLimit);
                    }
                }
            }
        });
        // The handler holds the service weakly; recorder messages reach handleServiceMessage
        // through it.
        recorder.setHandler(new ServiceHandler(this));
        recorder.start(beepBytes);
    }

    /**
     * Moves on when the silence has lasted longer than the threshold,
     * @param startTime start time of the silence
     * @param threshold threshold
     */

    private void checkSilenceTimeout(long startTime, int threshold) {
        // The threshold is compared with a difference in milliseconds, with no conversion. For
        // example, a limit of 3000 moves on once 3001 ms of silence have passed.
        if (System.currentTimeMillis() - startTime > threshold) {
            resetSilenceCounters();
            if (currentAudio != null) {
                startExaminerTurn();
            } else {
                showSaveDialog();
            }
        }
    }

    /**
     * Finds the first sample loud enough to count as speech,
     * @param shorts samples to be analyzed.
     * @return index of that sample or -1
     */

    private int findSpeechIndex(short[] shorts) {
        for (int index = 0, len = shorts.length; index < len; index++) {
            // A sample counts as speech when its magnitude is at least 2700, so 2700 and -2700
            // count but 2699 does not. An empty array gives -1.
            if (shorts[index] >= SPEECH_THRESHOLD || shorts[index] <= -SPEECH_THRESHOLD) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Stops the test execution with an empty title. delegates to stopService method.
     * @param isCancelled true if the test was cancelled
     * @param isError true if the test stops because of an error
     * @param keepRecording true if the recording should be kept
     */

    public void stopTest(boolean isCancelled, boolean isError, boolean keepRecording) {
        // An empty title keeps the current recording name.
        stopService("", isCancelled, isError, keepRecording);
    }

    /**
     * Stops the test execution.
     * Releases the player and timers and finishes the recording.
     * @param title new title of the recording
     * @param isCancelled true if the test was cancelled
     * @param isError true if the test stops because of an error
     * @param keepRecording true if the recording should be kept
     */

    public void stopService(String title, boolean isCancelled, boolean isError, boolean keepRecording) {
        // keepRecording is stored for the MSG_RECORDING_FINISHED handling and for sendFinishTest.
        // finished is set first so that onDestroy and onTaskRemoved do not stop the test a second
        // time.
        this.keepRecording = keepRecording;
        finished = true;
        if (isError) {
            analytics.logTestEnd("ERROR_TEST");
        } else if (isCancelled) {
            analytics.logTestEnd("CANCEL_TEST");

            // While an item is playing, or at the first item, the current item is logged.
            // Otherwise the current item is the next one, already loaded but not yet played, so
            // the previous one is logged. At index -1, nothing is logged.
            int elapsedSeconds = elapsedTicks / 10;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                analytics.logTestCancel(elapsedSeconds, currentAudio.audioType().name());
            } else if (audioIndex == 0) {
                analytics.logTestCancel(elapsedSeconds, currentAudio.audioType().name());
            } else if (audioIndex > 0) {
                String audioType = audioList.get(audioIndex - 1).audioType().name();
                analytics.logTestCancel(elapsedSeconds, audioType);
            }
        }

        stopAmplitudeTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // While recording, the finish broadcast is sent later, from the MSG_RECORDING_FINISHED
        // handling. Otherwise it is sent at once.
        if (recorder != null && recorder.isRecording()) {
            pendingTitle = title;
            recorder.finishRecording();
        } else {
            sendFinishTest(false);
        }
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Logs the end of the test and broadcasts that the test has finished.
     * @param successfulTest true if the saved recording is sent with the broadcast
     */

    private void sendFinishTest(boolean successfulTest) {
        if (successfulTest) {
            analytics.logTestEnd("FINISH_TEST");
            analytics.logTestSuccessEnd(completed, testTypeId);
            broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_FINISH_TEST")
                .putExtra("uz.spiral.ieltsspeaking.services.ACTION_FINISH_TEST_EXTRA", buildRecording()));
        } else {
            if (keepRecording) {
                analytics.logTestEnd("ERROR_TEST");
            }
            broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_FINISH_TEST"));
        }
    }

    /**
     * Broadcasts toast for UI elements
     */

    private void showToast(int message) {
        String toast = getString(message);
        broadcastManager.sendBroadcast(new Intent("uz.spiral.ieltsspeaking.services.ACTION_TOAST")
            .putExtra("uz.spiral.ieltsspeaking.services.ACTION_TOAST_EXTRA", toast));
    }

    /**
     * The local binder can be used by the activity to get the test service instance.
     */

    public class LocalBinder extends Binder {
        /**
         * Returns this instance to clients in the same process.
         */
        public TestService getService() {
            return TestService.this;
        }
    }

    /**
     * A handler that passes the recorder's messages to the service.
     */

    private static class ServiceHandler extends Handler {
        /**
         * A weak reference, so the handler does not keep the service alive. Messages arriving
         * after the service is collected are dropped.
         */
        private final WeakReference<TestService> mService;

        ServiceHandler(TestService instance) {
            mService = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            TestService service = mService.get();
            if (service != null) {
                service.handleServiceMessage(msg);
            }
        }
    }
}
