/*
 * Drives the speaking-test screens end to end under Robolectric, starting each run from the main
 * screen's category card the way a user would. setUp fakes the host: bundled sounds get lengths,
 * the microphone yields a timed 300 Hz tone, permissions are granted, intro flags are set and
 * timings are shortened. Each test goes through open, then audios, then start, and then polls with
 * await while real time passes for the service's threads and the main looper's clock is pushed
 * ahead. Private fields of TestService such as currentSpeaker, audioIndex and recordingPath are
 * read by reflection to follow the run. tearDown stops the runs and screens that the tests kept in
 * shared lists.
 */
package uz.spiral.ieltspeaking.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.androidLame.AudioRecorder;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepositoryFactory;
import uz.spiral.ieltspeaking.data.local.database.entity.RecordingEntity;
import uz.spiral.ieltspeaking.data.local.model.Audio;
import uz.spiral.ieltspeaking.data.local.model.Category;
import uz.spiral.ieltspeaking.persistence.ExamStage;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.persistence.StoragePaths;
import uz.spiral.ieltspeaking.services.TestService;
import uz.spiral.ieltspeaking.ui.main.MainActivity;
import uz.spiral.ieltspeaking.ui.test.TestIntroFragment.TestIntroDialogFragment;

/** The speaking test, started from its category card as the app does, on a host that feeds the microphone. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingTestTest {
    /**
     * Name of the app's own preferences file, which holds the intro, tutorial and
     * database-populated flags read and written here.
     */
    private static final String PREFS = "ielts_speaking_pref_file";
    /**
     * Action of the local broadcast that carries microphone amplitude; the value is read from the
     * extra named by this action plus "_EXTRA".
     */
    private static final String AMPLITUDE = "uz.spiral.ieltsspeaking.services.ACTION_AMPLITUDE";
    private Application app;
    private ActivityController<MainActivity> main;
    private ActivityController<TestActivity> test;
    private Intent cardIntent;
    /**
     * Every controller built by open, kept so tearDown can destroy each one, including a first
     * run's screens when a test opens a second.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Every service run started, so tearDown can stop those not yet finished; service below holds
     * only the latest one.
     */
    private final List<TestService> services = new ArrayList<>();
    private TestService service;
    /**
     * Written by the test thread and read on the recorder's thread inside readInShortArray, hence
     * volatile.
     */
    private volatile boolean micBroken;
    /**
     * Largest amplitude seen over all broadcasts; it stays 0 if no amplitude ever arrives.
     */
    private float loudest;

    @Before
    public void setUp() throws Exception {
        // Permissions are granted before any screen exists, so the default path never shows a
        // permission prompt.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The host tells the player each bundled sound's length (8 kbps: a byte a millisecond)...
        for (Field raw : R.raw.class.getFields()) {
            // available() gives the whole resource's byte count, which is used directly as the
            // duration in milliseconds; for example, 12000 bytes would play for 12 seconds.
            try (InputStream in = app.getResources().openRawResource(raw.getInt(null))) {
                // The shadow player keys its info by data source, so the URI is built from the
                // resource name in the same android.resource form that the play requests are
                // expected to match.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(
                        "android.resource://uz.spiral.ieltspeaking/raw/" + raw.getName())),
                        new ShadowMediaPlayer.MediaInfo(in.available(), 0));
            }
        }
        // ...and the microphone gives 100 ms frames in real time: 300 ms of a 300 Hz voice, then silence.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Blocks for as long as the requested samples would last at 22050 per second, e.g.
                // 2205 samples sleep 100 ms, so recording runs in real time.
                sleep(size * 1000L / 22050);
                // Voice is chosen by the wall clock, not by frame count: within each second, reads
                // that start in its first 300 ms carry the tone.
                boolean voice = System.currentTimeMillis() / 100 % 10 < 3;
                for (int i = 0; i < size; i++) {
                    // Sample i of a 300 Hz sine at 22050 Hz with peak 8000; each read restarts at
                    // phase 0, which is harmless for the frequency checks later.
                    data[offset + i] = voice ? (short) (8000 * Math.sin(2 * Math.PI * 300 * i / 22050)) : 0;
                }
                // Once micBroken is set, every read reports -3 instead of a sample count, which is
                // how aRecorderErrorStopsTheTestAndRemovesTheFile makes the recorder fail.
                return micBroken ? -3 : size;
            }
        });
        // Marking the intro as shown and the first test as over skips the intro dialog and
        // tutorial in every test except the one that clears these flags.
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("uz.spiral.ieltsspeaking.data.local.IS_TEST_INTRO_SHOWN", true)
                .putBoolean("uz.spiral.ieltsspeaking.data.local.is_first_speaking_test", false).commit();
        // A turn waits out the 700 ms gap for the voice (800 ms), ends 600 ms after it, and part 2
        // takes one second to prepare and one to speak, so a run takes seconds.
        settings("pref_question_time", "800").putString("pref_font_size", "600")
                .putString("pref_recording_count", "1").putString("pref_test_duration", "1").commit();
        // Registered on the shared local broadcast instance; tearDown drops that instance, so this
        // receiver lives for one test only.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra counts as 0 and cannot lower the maximum.
                loudest = Math.max(loudest, intent.getFloatExtra(AMPLITUDE + "_EXTRA", 0));
            }
        }, new IntentFilter(AMPLITUDE));
        // A wired headset is plugged in, as the test screen asks before it starts.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
    }

    /** Each test's run ends with it, and its screens' broadcast receivers go. */
    @After
    public void tearDown() throws Exception {
        // The finished flag is read by reflection so a run that already ended on its own is not
        // stopped twice.
        for (TestService run : services) {
            if (!(boolean) field(run, "finished")) run.stopTest(true, false, false);
        }
        for (ActivityController<?> screen : screens) {
            // Pause, stop and destroy run in lifecycle order, letting each screen unbind and
            // unregister as it would on a device.
            screen.pause().stop().destroy();
        }
        // LocalBroadcastManager keeps a static singleton; clearing it by reflection gives the next
        // test a fresh instance with no receivers left from this one.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("instance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    private android.content.SharedPreferences.Editor settings(String key, String value) {
        // Returns an open editor holding one string setting, so callers can chain more puts and
        // must commit themselves.
        return PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it, so the thread's owner can still
            // see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper, with real time passing for the app's own threads, until done. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 1500 rounds, each sleeping 20 ms of real time and advancing the main looper 200
        // ms; a wait can therefore last over 30 s of real time and about 300 s of looper time.
        for (int i = 0; i < 1500 && !done.call(); i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Checks once more after the loop, so a condition reached on the last round still passes.
        assertTrue("timed out", done.call());
    }

    /** Opens the main screen, taps the card of this mode and starts the intent that the card builds. */
    private TestActivity open(PracticeMode mode) throws Exception {
        // setup() runs the main screen through create, start and resume, which begins populating
        // the database asynchronously.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main);
        // The cards are built from the database, so they are only clicked once the populated flag
        // is set.
        await(() -> app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("uz.spiral.ieltsspeaking.data.local.IS_DATABASE_POPULATED", false));
        RecyclerView cards = main.get().findViewById(R.id.categories_list_recycler_view);
        // Only children currently laid out in the list are tried; if no card of the mode is among
        // them, the method fails with AssertionError.
        for (int i = 0; i < cards.getChildCount(); i++) {
            cards.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // once and the last one read stays in cardIntent for later results.
            cardIntent = shadowOf(main.get()).getNextStartedActivity();
            Category category = cardIntent.getParcelableExtra("uz.spiral.ieltsspeaking.ui.preTest.category.STYLE_EXTRA_CATEGORY");
            if (category.testType() == mode) {
                // The screen is built from the very intent the card made, so its category and mode
                // extras are the app's own.
                test = Robolectric.buildActivity(TestActivity.class, cardIntent).setup();
                screens.add(test);
                return test.get();
            }
        }
        throw new AssertionError("no card for " + mode);
    }

    private static List<Audio> audios(TestActivity activity) throws Exception {
        // The fragment appears only after the audio list is built, so waiting on it also waits for
        // loading.
        await(() -> activity.testFragment != null);
        return activity.testFragment.getArguments().getParcelableArrayList("uz.spiral.ieltsspeaking.ui.test.testFragment.AUDIOS");
    }

    /** Taps play; the fragment binds and starts the service, which the host runs. */
    private TestService start(TestActivity activity) throws Exception {
        audios(activity);
        // The service is created here, and its binder is registered so the fragment's bindService
        // connects to this same instance.
        ServiceController<TestService> controller = Robolectric.buildService(TestService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TestService.class),
                controller.get().onBind(null));
        click(activity.findViewById(R.id.fab_play));
        Intent[] started = new Intent[1];
        await(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            // Started-service intents without the audio list are read and dropped; only one
            // carrying the list is kept.
            if (next != null && next.hasExtra("uz.spiral.ieltsspeaking.services.AUDIO_LIST_EXTRA")) started[0] = next;
            return started[0] != null;
        });
        // The kept intent is delivered to the bound instance, so the run's state can be read from
        // it.
        service = controller.withIntent(started[0]).startCommand(0, 1).get();
        services.add(service);
        return service;
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int button) {
        click(dialog.getButton(button));
    }

    private static boolean hasText(View view, String text) {
        // Searches depth first and stops at the first TextView whose full text equals the given
        // one exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String fragmentIn(TestActivity activity, int container) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(container);
        // Gives an empty name when the container is empty, so callers can add the result to a set
        // without a null check.
        return fragment == null ? "" : fragment.getClass().getSimpleName();
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Same convention as fragmentIn: a missing view reads as empty text.
        return view == null ? "" : view.getText().toString();
    }

    /** The showing dialog that asks for the recording's title, if any. */
    private static AlertDialog saveDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The title field tells the save dialog apart from the exit and permission dialogs, which
        // also come from the same latest-dialog slot.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_edit_text) != null ? dialog : null;
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void awaitStudentTurn() throws Exception {
        await(() -> "STUDENT".equals(String.valueOf(field(service, "currentSpeaker"))));
    }

    private File recording() throws Exception {
        return new File((String) field(service, "recordingPath"));
    }

    @Test
    public void eachCardBuildsItsAudioListInExamOrder() throws Exception {
        // Three topics, each an intro followed by three questions, bracketed by part 1's intro and
        // end sounds.
        ExamStage[] partOne = {ExamStage.PART_ONE_INTRO,
                ExamStage.PART_ONE_CATEGORY_INTRO, ExamStage.PART_ONE_QUESTION, ExamStage.PART_ONE_QUESTION, ExamStage.PART_ONE_QUESTION,
                ExamStage.PART_ONE_CATEGORY_INTRO, ExamStage.PART_ONE_QUESTION, ExamStage.PART_ONE_QUESTION, ExamStage.PART_ONE_QUESTION,
                ExamStage.PART_ONE_CATEGORY_INTRO, ExamStage.PART_ONE_QUESTION, ExamStage.PART_ONE_QUESTION, ExamStage.PART_ONE_QUESTION,
                ExamStage.PART_ONE_END};
        ExamStage[] partTwo = {ExamStage.PART_TWO_INTRO, ExamStage.PART_TWO_QUESTION,
                ExamStage.PART_TWO_PREPARATION_TIME_UP, ExamStage.PART_TWO_END};
        ExamStage[] partThree = {ExamStage.PART_THREE_INTRO, ExamStage.PART_THREE_CATEGORY_INTRO,
                ExamStage.PART_THREE_QUESTION, ExamStage.PART_THREE_QUESTION, ExamStage.PART_THREE_QUESTION, ExamStage.PART_THREE_END};
        List<ExamStage> full = new ArrayList<>(Arrays.asList(ExamStage.EXAM_INTRO));
        full.addAll(Arrays.asList(partOne));
        full.addAll(Arrays.asList(partTwo));
        full.addAll(Arrays.asList(partThree));
        full.add(ExamStage.EXAM_END);
        // Each row pairs a card's mode with the stage list expected from that card's audio list,
        // in order.
        Object[][] cases = {{PracticeMode.PART_ONE, Arrays.asList(partOne)}, {PracticeMode.PART_TWO, Arrays.asList(partTwo)},
                {PracticeMode.PART_THREE, Arrays.asList(partThree)}, {PracticeMode.FULL_EXAM, full}};
        for (Object[] mode : cases) {
            // Every case opens a new main screen and test screen; all are destroyed together in
            // tearDown.
            List<Audio> audios = audios(open((PracticeMode) mode[0]));
            List<ExamStage> stages = new ArrayList<>();
            for (Audio audio : audios) {
                stages.add(audio.audioType());
            }
            // Compares the whole list, so a stage that is missing, extra or out of order fails.
            assertEquals(mode[1], stages);
            // In the full exam, part 3 goes on from part 2's topic with its own intro.
            assertEquals(mode[0] == PracticeMode.FULL_EXAM, audios.stream().anyMatch(audio -> audio.filePath().endsWith("part_three_intro_full")));
        }
    }

    @Test
    public void tooFewQuestionsShowTheReasonAndNoTest() throws Exception {
        // With this setting, loading part 1 fails; the check below expects a toast explaining why
        // and no test fragment.
        settings("pref_part_one_time", "4").commit();
        TestActivity activity = open(PracticeMode.PART_ONE);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Not enough questions found for some Part 1 topics. You might fix it by tweaking your setting",
                ShadowToast.getTextOfLatestToast());
        // Play is tapped anyway, and testFragment must still be null afterwards.
        click(activity.findViewById(R.id.fab_play));
        assertEquals(null, activity.testFragment);
    }

    @Test
    public void partThreeCanAskEveryQuestionOfItsTopic() throws Exception {
        // The same kind of setting for part 3 is still met, so no toast is expected and all four
        // questions are asked.
        settings("pref_part_three_time", "4").commit();
        TestActivity activity = open(PracticeMode.PART_THREE);
        // Waits for whichever comes first, so a toast fails the next check instead of running into
        // a timeout.
        await(() -> activity.testFragment != null || ShadowToast.getLatestToast() != null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(4, audios(activity).stream().filter(audio -> audio.audioType() == ExamStage.PART_THREE_QUESTION).count());
    }

    @Test
    public void refusedPermissionsAreExplainedThenTheScreenCloses() throws Exception {
        // Recording is denied and a rationale is allowed, so opening the screen shows the
        // explaining dialog first.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        TestActivity activity = open(PracticeMode.PART_ONE);
        AlertDialog rationale = dialog();
        assertEquals(app.getString(R.string.request_permission_audio_msg), text(rationale.getWindow().getDecorView(), android.R.id.message));
        press(rationale, AlertDialog.BUTTON_POSITIVE);
        assertEquals(201, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The result is delivered by hand, with the first two entries of the activity's own
        // permissions array granted and the third denied.
        activity.onRequestPermissionsResult(201, activity.permissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_recording_restricted), ShadowToast.getTextOfLatestToast());
        // Reset so the next check proves the toast is shown a second time, by the next dialog's
        // negative button.
        ShadowToast.reset();
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.permission_recording_restricted), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(null, activity.testFragment);
    }

    @Test
    public void theFirstTestShowsTheIntroAndTheTutorialOnce() throws Exception {
        // Clearing the file removes the flags set in setUp, so this run counts as the user's
        // first.
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        TestActivity activity = open(PracticeMode.PART_TWO);
        shadowOf(Looper.getMainLooper()).idle();
        TestIntroDialogFragment intro = (TestIntroDialogFragment) activity.getFragmentManager().findFragmentByTag("INTRO_FRAGMENT_TAG");
        assertEquals(null, activity.testFragment);
        click(intro.getDialog().findViewById(R.id.button_next));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The showcase is added as the decor view's last child, which is where window() also
        // looks.
        View showcase = window.getChildAt(window.getChildCount() - 1);
        assertTrue(showcase instanceof FancyShowCaseView);
        click(showcase);
        // The tutorial's end recreates the screen, which now loads the test without the intro.
        await(() -> test.get() != activity);
        TestActivity recreated = test.get();
        audios(recreated);
        assertEquals(null, recreated.getFragmentManager().findFragmentByTag("INTRO_FRAGMENT_TAG"));
        // The test screen's own tutorial shows on the first start only.
        click(recreated.findViewById(R.id.fab_play));
        // Its steps: play, then repeat on the right, then skip on the left.
        assertTrue(recreated.findViewById(R.id.btn_repeat).getX() > recreated.findViewById(R.id.btn_skip).getX());
        // The texts must match the showcase text exactly, since hasText compares whole strings.
        String[] steps = {"Pause and resume the test here.", "Hear the question again.", "Skip to the next question."};
        for (int i = 0; i < steps.length; i++) {
            await(() -> window(recreated) instanceof FancyShowCaseView);
            assertTrue(steps[i], hasText(window(recreated), steps[i]));
            // The last step is left showing; tapping past it is not part of this check.
            if (i < steps.length - 1) click(window(recreated));
        }
        // A second run opens from a new main screen, and the flags written by the first run keep
        // the intro away.
        TestActivity again = open(PracticeMode.PART_TWO);
        audios(again);
        assertEquals(null, again.getFragmentManager().findFragmentByTag("INTRO_FRAGMENT_TAG"));
    }

    private static View window(Activity activity) {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        return window.getChildAt(window.getChildCount() - 1);
    }

    @Test
    public void partTwoPlaysTheCueCardCountsDownAndRecordsTheAnswer() throws Exception {
        TestActivity activity = open(PracticeMode.PART_TWO);
        start(activity);
        Set<String> seen = new TreeSet<>();
        // Polls until the save dialog appears, collecting every screen state seen on the way,
        // since each lasts about a second.
        await(() -> {
            seen.add(fragmentIn(activity, R.id.card));
            seen.add(fragmentIn(activity, R.id.textContainer));
            seen.add(text(activity.getWindow().getDecorView(), R.id.timer_view_title));
            if (hasText(activity.getWindow().getDecorView(), "Describe a trip you remember well.")) seen.add("cue card");
            seen.add(text(activity.getWindow().getDecorView(), R.id.text_speaking));
            // Only records that the question text area held any text at some point.
            if (!text(activity.getWindow().getDecorView(), R.id.test_view).isEmpty()) seen.add("typed");
            return saveDialog() != null;
        });
        // The TreeSet's sorted contents become the failure message, showing which states were
        // reached.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("CardExaminerFragment", "TextQuestionFragment", "typed",
                "PartTwoQuestionFragment", "cue card", "PartTwoPreparationFragment",
                app.getString(R.string.prep), "CardStudentFragment", app.getString(R.string.studying_speaking))));
        // Any amplitude above 50 shows the tone reached the service; silent frames alone would
        // keep it at 0.
        assertTrue(loudest > 50);
        // A running test keeps its service in the foreground with a notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    /** How much of the view shows: its alpha times its parents'. */
    private static float seen(View view) {
        // Multiplies the alphas up to the root; for example, a view at 1.0 inside a parent at 0.0
        // counts as fully hidden.
        float alpha = view.getAlpha();
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            alpha *= ((View) parent).getAlpha();
        }
        return alpha;
    }

    @Test
    public void theQuestionShowsAsItIsAskedAndTheHintWhilePaused() throws Exception {
        // The setting that lets a test be paused.
        settings("pref_dark_theme", "").putBoolean("pref_dark_theme", true).commit();
        TestActivity activity = open(PracticeMode.PART_ONE);
        start(activity);
        // The card on screen is the current question's: the service moves on before its card arrives.
        await(() -> "EXAMINER".equals(String.valueOf(field(service, "currentSpeaker")))
                && ((Audio) field(service, "currentAudio")).audioType() == ExamStage.PART_ONE_QUESTION
                && !text(activity.getWindow().getDecorView(), R.id.test_view).isEmpty()
                && ((Audio) field(service, "currentAudio")).questionText().startsWith(text(activity.getWindow().getDecorView(), R.id.test_view)));
        View question = activity.findViewById(R.id.test_view);
        View hint = activity.findViewById(R.id.hint_view);
        assertTrue("question " + seen(question), seen(question) > 0.99f);
        assertTrue("hint " + seen(hint), seen(hint) < 0.01f);
        // Pausing swaps the two: the hint fades in and the question fades out, as the polling
        // below expects.
        click(activity.findViewById(R.id.btn_play));
        await(() -> seen(hint) > 0.99f && seen(question) < 0.01f);
        // Resuming swaps them back.
        click(activity.findViewById(R.id.btn_play));
        await(() -> seen(question) > 0.99f && seen(hint) < 0.01f);
    }

    @Test
    public void theEndAsksForATitleAndKeepsTheRecordingAsAnMp3WithPromptsAndAnswers() throws Exception {
        TestActivity activity = open(PracticeMode.PART_THREE);
        start(activity);
        await(() -> saveDialog() != null);
        AlertDialog dialog = saveDialog();
        EditText title = dialog.findViewById(R.id.dialog_edit_text);
        // Whitespace alone is rejected: a toast shows and the dialog stays open.
        title.setText(" ");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.error_title_cannot_be_blank), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        title.setText("My answer");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The file is named after the title, with no other change, in the examiner directory.
        File file = new File(StoragePaths.EXAMINER_DIRECTORY + "My answer.mp3");
        byte[] mp3 = Files.readAllBytes(file.toPath());
        // Checks MP3 frame sync: eleven leading one bits across the first two bytes.
        assertTrue((mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
        // Decoded in 100 ms windows: the prompts sound at 650-960 Hz, the answers at 300 Hz.
        Method decode = AudioRecorder.class.getDeclaredMethod("decode", byte[].class);
        decode.setAccessible(true);
        // decode is private, so it is called by reflection on a recorder built for the same file
        // at 22050 samples per second.
        short[] pcm = (short[]) decode.invoke(new AudioRecorder(file.getPath(), 22050, null), mp3);
        int prompt = 0;
        int answer = 0;
        // Windows of 2205 samples are 100 ms each; a trailing part shorter than a window is left
        // out.
        for (int start = 0; start + 2205 <= pcm.length; start += 2205) {
            int crossings = 0;
            double energy = 0;
            for (int i = start + 1; i < start + 2205; i++) {
                // Counts sign changes; a 300 Hz tone gives about 60 per window, while 650 to 960
                // Hz gives about 130 to 192, so 100 splits answers from prompts.
                crossings += (pcm[i - 1] < 0) != (pcm[i] < 0) ? 1 : 0;
                energy += (double) pcm[i] * pcm[i];
            }
            // RMS above 1000 keeps only windows that carry sound; the tone's RMS is about 5657 and
            // silence is 0.
            if (Math.sqrt(energy / 2205) > 1000) {
                if (crossings < 100) answer++;
                else prompt++;
            }
        }
        // More than 120 prompt windows means over 12 seconds of prompts and at least 6 answer
        // windows means 600 ms or more of recorded voice.
        assertTrue("prompt windows " + prompt, prompt > 120);
        assertTrue("answer windows " + answer, answer >= 6);

        List<RecordingEntity> rows = LocalDataRepositoryFactory.create(() -> app).get().getTests();
        // The newest row is taken as the last one in the list returned by getTests.
        assertEquals("My answer", rows.get(rows.size() - 1).title);
        assertEquals(file.getPath(), rows.get(rows.size() - 1).recordingPath);
        // Back on the main screen, the Recordings tab is chosen and lists the recording.
        shadowOf(main.get()).receiveResult(cardIntent, Activity.RESULT_OK, null);
        // Pause then resume lets the main screen act on the result it has just received.
        main.pause().resume();
        TabLayout tabs = main.get().findViewById(R.id.tabs);
        assertEquals(1, tabs.getSelectedTabPosition());
        RecyclerView list = main.get().findViewById(R.id.rv_recordings_list);
        // Exactly one item is expected, since each test starts from an empty store.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void pauseResumeSkipAndRepeatFollowTheSettings() throws Exception {
        // Long turn times keep the student's turn going during the checks, and both switches are
        // on so pause and skip are allowed.
        settings("pref_question_time", "60000").putString("pref_font_size", "60000")
                .putBoolean("pref_dark_theme", true).putBoolean("pref_vibration", true).commit();
        TestActivity activity = open(PracticeMode.PART_THREE);
        start(activity);
        awaitStudentTurn();
        // Index of the question being answered, saved to follow repeat and skip by position.
        int index = (int) field(service, "audioIndex");
        click(activity.findViewById(R.id.btn_play));
        assertEquals(app.getString(R.string.paused), text(activity.getWindow().getDecorView(), R.id.timer_view_title));
        assertFalse((boolean) field(service, "recording"));
        click(activity.findViewById(R.id.btn_play));
        assertTrue((boolean) field(service, "recording"));
        // Repeat plays the question just heard again; skip ends the answer and plays the next one.
        click(activity.findViewById(R.id.btn_repeat));
        // Repeat first moves back one place, then plays forward to the same question, giving the
        // student the turn again.
        await(() -> (int) field(service, "audioIndex") == index - 1);
        await(() -> (int) field(service, "audioIndex") == index && "STUDENT".equals(String.valueOf(field(service, "currentSpeaker"))));
        click(activity.findViewById(R.id.btn_skip));
        assertEquals("EXAMINER", String.valueOf(field(service, "currentSpeaker")));
        // Skip hands the turn to the examiner without moving the index yet.
        assertEquals(index, (int) field(service, "audioIndex"));

        settings("pref_dark_theme", "").putBoolean("pref_dark_theme", false).putBoolean("pref_vibration", false).commit();
        // A second run; service now points to it, while the first stays in services for tearDown.
        TestActivity refused = open(PracticeMode.PART_THREE);
        start(refused);
        awaitStudentTurn();
        click(refused.findViewById(R.id.btn_skip));
        assertEquals(app.getString(R.string.error_cannot_skip_question), ShadowToast.getTextOfLatestToast());
        click(refused.findViewById(R.id.btn_play));
        assertEquals(app.getString(R.string.error_cannot_pause), ShadowToast.getTextOfLatestToast());
        // Neither refused action changed the turn.
        assertEquals("STUDENT", String.valueOf(field(service, "currentSpeaker")));
    }

    @Test
    public void leavingMidTestCancelsGoesOnSavesOrDiscards() throws Exception {
        TestActivity activity = open(PracticeMode.PART_THREE);
        start(activity);
        awaitStudentTurn();
        click(activity.findViewById(R.id.exit_button));
        // The neutral button cancels leaving, so the test goes on.
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.testFragment.isAdded());
        activity.onBackPressed();
        // The back key opens the same leave dialog; its positive button leads to the title dialog.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        ((EditText) saveDialog().findViewById(R.id.dialog_edit_text)).setText("Kept");
        press(saveDialog(), AlertDialog.BUTTON_POSITIVE);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new File(StoragePaths.EXAMINER_DIRECTORY + "Kept.mp3").exists());

        TestActivity discarded = open(PracticeMode.PART_THREE);
        start(discarded);
        awaitStudentTurn();
        // The recording's path is read while the test is still running, so the file can be checked
        // after discarding.
        File file = recording();
        assertTrue(file.exists());
        click(discarded.findViewById(R.id.exit_button));
        // The negative button discards: the file is deleted and the screen closes with
        // RESULT_CANCELED.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        await(discarded::isFinishing);
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(discarded).getResultCode());
    }

    @Test
    public void aRecorderErrorStopsTheTestAndRemovesTheFile() throws Exception {
        TestActivity activity = open(PracticeMode.PART_THREE);
        start(activity);
        awaitStudentTurn();
        File file = recording();
        // From the next read on, the microphone reports a failure to the recorder.
        micBroken = true;
        await(activity::isFinishing);
        assertEquals(app.getString(R.string.recording_error), ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
    }

    @Test
    public void anAudioErrorStopsTheTestAndRemovesTheFile() throws Exception {
        // Any play request for the part 3 end sound now fails; since it comes after the questions,
        // the student's turn and its file exist first.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app,
                Uri.parse("android.resource://uz.spiral.ieltspeaking/raw/part_three_end")), new java.io.IOException("unreadable"));
        TestActivity activity = open(PracticeMode.PART_THREE);
        start(activity);
        awaitStudentTurn();
        File file = recording();
        await(activity::isFinishing);
        assertEquals(app.getString(R.string.media_player_error), ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
    }

    @Test
    public void aStorageErrorStopsTheTestBeforeItStarts() throws Exception {
        TestActivity activity = open(PracticeMode.PART_TWO);
        audios(activity);
        File directory = new File(StoragePaths.EXAMINER_DIRECTORY);
        // The directory is emptied first because only an empty directory can be deleted.
        for (File file : directory.listFiles()) file.delete();
        directory.delete();
        // A plain file now occupies the directory's path, so the recording cannot be stored there.
        assertTrue(directory.createNewFile());
        try {
            start(activity);
            await(activity::isFinishing);
            assertEquals(app.getString(R.string.error_storage), ShadowToast.getTextOfLatestToast());
        } finally {
            // Removes the plain file even when the checks fail, so later tests can create the
            // directory again.
            directory.delete();
        }
    }

    @Test
    public void theNotificationBringsTheRunningTestBack() throws Exception {
        TestActivity activity = open(PracticeMode.PART_TWO);
        start(activity);
        // The notification exists as soon as start returns.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_message), shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TestActivity.class.getName(), tap.getComponent().getClassName());
        // Single top makes a tap deliver the intent to the running screen instead of opening
        // another one.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // The intent reaches the existing activity through onNewIntent, and the check below
        // requires that activity to stay open with its test.
        test.newIntent(tap);
        assertFalse(activity.isFinishing());
        assertTrue(activity.testFragment.isAdded());
    }

    @Test
    public void aSavedRecordingIsLeftClosedOnceItsLengthIsRead() throws Exception {
        TestActivity activity = open(PracticeMode.PART_THREE);
        start(activity);
        awaitStudentTurn();
        activity.onBackPressed();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        ((EditText) saveDialog().findViewById(R.id.dialog_edit_text)).setText("Closed");
        press(saveDialog(), AlertDialog.BUTTON_POSITIVE);
        await(activity::isFinishing);
        String path = new File(StoragePaths.EXAMINER_DIRECTORY + "Closed.mp3").getCanonicalPath();
        // On Linux every open descriptor of this process appears as a link here; none may point at
        // the saved file.
        for (File open : new File("/proc/self/fd").listFiles()) {
            assertFalse(path.equals(open.getCanonicalPath()));
        }
    }

    @Test
    public void theTestStartsOnlyOnceAHeadsetIsPluggedIn() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With no headset, tapping play only shows a toast, and the test fragment is not added.
        audio.setWiredHeadsetOn(false);
        TestActivity activity = open(PracticeMode.PART_TWO);
        audios(activity);
        click(activity.findViewById(R.id.fab_play));
        assertEquals(app.getString(R.string.attach_headset_dialog_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.testFragment.isAdded());
        audio.setWiredHeadsetOn(true);
        // The same screen starts once a headset is plugged in, without being reopened.
        start(activity);
        assertTrue(activity.testFragment.isAdded());
    }
}
