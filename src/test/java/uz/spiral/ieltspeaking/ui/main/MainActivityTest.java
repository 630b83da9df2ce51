/*
 * Robolectric tests of the main screen, each starting it with a launcher intent and checking the
 * question bank import, the recordings list, playback, menus and the prompts it shows. start waits
 * for the preference flag the import sets and for the recordings refresh to end. record writes an
 * audio file, saves its row through the app's repository and registers media info with
 * ShadowMediaPlayer so playback can open the file. refresh sends a real pull-down gesture. Tests
 * read and rewind the app's persisted flags directly in its preference file under the KEY prefix.
 */
package uz.spiral.ieltspeaking.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import uz.spiral.ieltspeaking.IeltsSpeakingApplication;
import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.model.Category;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListActivity;
import uz.spiral.ieltspeaking.ui.main.playbackFragment.PlayBackFragment;
import uz.spiral.ieltspeaking.ui.settings.SettingsActivity;
import uz.spiral.ieltspeaking.ui.speakingPackage.SpeakingPackagesActivity;
import uz.spiral.ieltspeaking.ui.test.TestActivity;
import uz.spiral.ieltspeaking.ui.testContent.TestContentActivity;
import uz.spiral.ieltspeaking.util.DateFormatter;

/** The main screen's jobs, each from a launcher start of MainActivity, on recordings saved the way a test saves them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of the keys the app stores in its preference file; tests append names such as
     * IS_DATABASE_POPULATED.
     */
    private static final String KEY = "uz.spiral.ieltsspeaking.data.local.";
    /**
     * Base time for recording timestamps; offsets from it set which recording is newer.
     */
    private static final long T = 1_600_000_000_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file the app writes, so tests can check and edit its flags.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("ielts_speaking_pref_file", Context.MODE_PRIVATE);

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The import and the recordings load run on Rx threads and answer on the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 600 times, 20 ms apart, which is about 12 seconds. Between polls it runs the
        // main looper so results posted back from the Rx threads get delivered. The final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The latest launch's controller, kept so tests can save its state or step its lifecycle.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER and the app's package, as a home screen starts the
        // app.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** A launcher start that waits for the question bank and the recordings list. */
    private MainActivity start() throws InterruptedException {
        MainActivity activity = launch();
        // The import is finished once it has set this flag.
        await(() -> prefs.getBoolean(KEY + "IS_DATABASE_POPULATED", false));
        // The recordings load shows the swipe refresh spinner, so its ending marks the list as
        // loaded.
        await(() -> !((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(R.id.layout_swipe_refresh_recordings)).isRefreshing());
        return activity;
    }

    private LocalDataRepository repository() {
        // The repository inside the app component, the same instance the screen reads.
        return IeltsSpeakingApplication.get(app).getAppComponent().getDataManager().getDatabase();
    }

    /** Saves a recording as the test screen does: a file, then the row. */
    private String record(String title, PracticeMode mode, long time) throws Exception {
        File file = new File(app.getFilesDir(), title + ".m4a");
        // Any content works, because tests only check whether the file exists; a row whose file is
        // gone is dropped from the list.
        Files.write(file.toPath(), new byte[64]);
        // The duration of 75 seconds appears as "01:15" in the row, and the empty TestModel links
        // no topics.
        repository().saveTestWithCategories(new RecordingsModel(mode.getCode(), title, file.getPath(), 75, time), new TestModel());
        // Without media info for a data source, ShadowMediaPlayer cannot prepare it. This entry
        // gives a duration of 36900 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(36900, 0));
        return file.getPath();
    }

    /** Pulls the recordings list down, as a user does to refresh it. */
    private void refresh(Activity activity) throws InterruptedException {
        android.support.v4.widget.SwipeRefreshLayout swipe = activity.findViewById(R.id.layout_swipe_refresh_recordings);
        // All three events share one timestamp; only their positions matter for the gesture.
        long t = SystemClock.uptimeMillis();
        // Down near the top, then a 498 px drag down and release, which is far enough to trigger a
        // refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 2, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 500, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 500, 0));
        // Fails right away if the gesture was too short to start a refresh.
        assertTrue(swipe.isRefreshing());
        await(() -> !swipe.isRefreshing());
    }

    private static View row(Activity activity, int position) {
        // Indexes the laid-out child views, which match adapter positions only while the list is
        // unscrolled.
        return ((RecyclerView) activity.findViewById(R.id.rv_recordings_list)).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static IntentForResult started(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static int drawable(View fab) {
        // Compares icons by the resource they were created from, since the FAB swaps drawables for
        // each playback state.
        return shadowOf(((FloatingActionButton) fab).getDrawable()).getCreatedFromResId();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs any tasks the click handler posted.
        idle();
    }

    private static AlertDialog latestDialog() {
        // Idles first so a dialog shown from a posted task is counted.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStart_importsOnceAndShowsDisclaimerOnce() throws Exception {
        start();
        // The only dialog on a first start is the disclaimer.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A recording saved between the starts must survive the second start, showing it does not
        // import again over existing data.
        record("Kept", PracticeMode.PART_ONE, T);

        start();
        // Still one shown dialog, so the second start shows no disclaimer.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(1, repository().getTests().size());
    }

    @Test
    public void failedImport_showsErrorAndIsRetriedAtNextStart() throws Exception {
        File db = app.getDatabasePath("app_db");
        // A directory at the database path makes opening the database fail; mkdirs also confirms
        // that the path was free.
        assertTrue(db.mkdirs());
        launch();
        // A later toast can replace the error one, so either the latest toast or any toast shown
        // so far counts.
        await(() -> app.getString(R.string.error_db_failed).equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.showedToast(app.getString(R.string.error_db_failed)));
        // The flag stays unset, so the next start retries the import.
        assertFalse(prefs.getBoolean(KEY + "IS_DATABASE_POPULATED", false));

        // Removing the directory lets the retried import succeed.
        assertTrue(db.delete());
        start();
        assertFalse(repository().getPartOneCategoryList().isEmpty());
    }

    @Test
    public void screenRestoredInANewProcess_keepsItsPresenterApartFromScreensOpenedAfter() throws Exception {
        start();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Saved by an earlier process whose counter had got one further than this one's.
        saved.putLong("KEY_ACTIVITY_ID", saved.getLong("KEY_ACTIVITY_ID") + 1);
        // Restores from the altered bundle; the presenters must differ even though the restored id
        // was moved forward.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup(saved).get();
        assertNotSame(restored.presenter, launch().presenter);
    }

    @Test
    public void categoryCards_showTheirIcons() throws Exception {
        RecyclerView cards = start().findViewById(R.id.categories_list_recycler_view);
        // Card 0 is the full exam and card 4 the custom card.
        ImageView first = cards.getChildAt(0).findViewById(R.id.icon_image);
        ImageView last = cards.getChildAt(4).findViewById(R.id.icon_image);
        assertEquals(R.drawable.icon_category_full_exam, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_category_custom, shadowOf(last.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void categoryCard_opensTestOrCustomListForResult1029() throws Exception {
        MainActivity activity = start();
        RecyclerView cards = activity.findViewById(R.id.categories_list_recycler_view);

        cards.getChildAt(0).performClick();
        IntentForResult exam = started(activity);
        assertEquals(1029, exam.requestCode);
        assertEquals(TestActivity.class.getName(), exam.intent.getComponent().getClassName());
        // The extra's key is taken as the first key of the extras, so this depends on the intent
        // carrying exactly one extra.
        assertEquals(PracticeMode.FULL_EXAM, ((Category) exam.intent.getParcelableExtra(exam.intent.getExtras().keySet().iterator().next())).testType());

        cards.getChildAt(4).performClick();
        IntentForResult custom = started(activity);
        assertEquals(1029, custom.requestCode);
        assertEquals(CustomTestListActivity.class.getName(), custom.intent.getComponent().getClassName());
    }

    @Test
    public void backFromTestWithResultOk_selectsRecordingsTab() throws Exception {
        MainActivity activity = start();
        ((RecyclerView) activity.findViewById(R.id.categories_list_recycler_view)).getChildAt(1).performClick();
        // Delivering RESULT_OK to the returned request switches both the tabs and the pager to
        // position 1, the recordings page.
        shadowOf(activity).receiveResult(started(activity).intent, Activity.RESULT_OK, null);
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void recordingsTab_listsNewestFirstAndDropsRecordingsWhoseFileIsGone() throws Exception {
        MainActivity activity = start();
        // The empty-state text shows before any recording exists.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_recordings).getVisibility());
        record("Older", PracticeMode.PART_ONE, T);
        record("Newer", PracticeMode.PART_TWO, T + 60_000);
        // The "Gone" row is saved but its file is deleted, so the refresh must drop it.
        assertTrue(new File(record("Gone", PracticeMode.PART_THREE, T + 120_000)).delete());

        refresh(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_recordings).getVisibility());
        // Only two rows remain, and the repository also drops the row of the missing file, as the
        // last assert shows.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_recordings_list)).getChildCount());
        View newest = row(activity, 0);
        assertEquals("Newer", text(newest, R.id.record_title));
        // 75 seconds is shown as "01:15".
        assertEquals(activity.getString(R.string.record_playing_duration, "01:15"), text(newest, R.id.record_duration));
        assertEquals(activity.getString(R.string.date, DateFormatter.formatDate(T + 60_000)), text(newest, R.id.record_date));
        assertEquals(activity.getString(R.string.part_two_title).toUpperCase(), text(newest, R.id.testPart));
        assertEquals("Older", text(row(activity, 1), R.id.record_title));
        assertEquals(2, repository().getTests().size());
    }

    @Test
    public void filterButton_onRecordingsPageOnly_sortsAsChosen() throws Exception {
        MainActivity activity = start();
        record("Alpha", PracticeMode.PART_ONE, T);
        record("Beta", PracticeMode.PART_TWO, T + 1);
        refresh(activity);
        assertEquals("Beta", text(row(activity, 0), R.id.record_title));
        View filter = activity.findViewById(R.id.filter_button);
        // The filter button is hidden while the categories page is showing.
        assertEquals(View.GONE, filter.getVisibility());

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals(View.VISIBLE, filter.getVisibility());
        filter.performClick();
        AlertDialog sorts = latestDialog();
        // The sort dialog offers 7 choices.
        assertEquals(7, sorts.getListView().getCount());
        // Choice 1 puts "Alpha" first, reversing the newest-first order.
        shadowOf(sorts).clickOnItem(1);
        assertEquals("Alpha", text(row(activity, 0), R.id.record_title));
        // Choice 5 leaves only "Beta", so it filters as well as sorts.
        shadowOf(sorts).clickOnItem(5);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_recordings_list)).getChildCount());
        assertEquals("Beta", text(row(activity, 0), R.id.record_title));
    }

    @Test
    public void recordingRow_opensPlaybackThatPlaysPausesSeeksAndRepeats() throws Exception {
        MainActivity activity = start();
        record("Answer", PracticeMode.PART_ONE, T);
        refresh(activity);
        // Tapping a row opens the playback dialog, which starts playing, so the button shows the
        // pause icon.
        row(activity, 0).performClick();
        Dialog playback = latestDialog();
        assertTrue(playback.isShowing());
        View play = playback.findViewById(R.id.fab_play);
        SeekBar seek = playback.findViewById(R.id.seek_bar);
        assertEquals(30, seek.getMax());
        assertEquals(R.drawable.ic_pause_white_border, drawable(play));

        // Pausing switches the icon to play.
        play.performClick();
        assertEquals(R.drawable.ic_play_white_border, drawable(play));
        PlayBackFragment fragment = (PlayBackFragment) activity.getFragmentManager().getFragments().get(1)
                .getChildFragmentManager().findFragmentByTag("playback_fragment");
        // The playback fragment is the child of the activity's second fragment, tagged
        // "playback_fragment". With fromUser true, this call acts as a user seek.
        fragment.onProgressChanged(seek, 10, true);
        // The seek is applied from a posted task, so the looper runs 60 ms before progress is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(10, seek.getProgress());

        play.performClick();
        // Playback resumes from 10 of 30, and 21 seconds carry it past the end. At the end the
        // button shows repeat and progress sits at the maximum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(R.drawable.ic_repeat, drawable(play));
        assertEquals(30, seek.getProgress());
        // Repeat restarts from 0 and shows the pause icon again.
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(R.drawable.ic_pause_white_border, drawable(play));
        assertEquals(0, seek.getProgress());
    }

    @Test
    public void playback_ofDeletedFile_saysSo() throws Exception {
        MainActivity activity = start();
        String path = record("Answer", PracticeMode.PART_ONE, T);
        refresh(activity);
        // The file is deleted after the refresh, so the row still shows but playback finds no
        // file.
        assertTrue(new File(path).delete());
        row(activity, 0).performClick();
        idle();
        assertEquals(app.getString(R.string.the_file_has_been_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playback_ofUnreadableFile_saysSo() throws Exception {
        MainActivity activity = start();
        String path = record("Answer", PracticeMode.PART_ONE, T);
        // Setting this data source now throws an IOException, so the file exists but cannot be
        // read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
        refresh(activity);
        row(activity, 0).performClick();
        idle();
        assertEquals(app.getString(R.string.audio_read_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOrContextButton_opensDetailsForResult1032() throws Exception {
        MainActivity activity = start();
        record("Answer", PracticeMode.PART_ONE, T);
        refresh(activity);
        // A long press and the context button both start the details screen for request 1032.
        row(activity, 0).performLongClick();
        IntentForResult details = started(activity);
        assertEquals(1032, details.requestCode);
        assertEquals(TestContentActivity.class.getName(), details.intent.getComponent().getClassName());
        row(activity, 0).findViewById(R.id.btn_context).performClick();
        assertEquals(1032, started(activity).requestCode);
    }

    @Test
    public void firstRecording_getsTheShowcaseOnce() throws Exception {
        MainActivity activity = start();
        record("Answer", PracticeMode.PART_ONE, T);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        refresh(activity);
        // The showcase appears after a delay; one second covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(prefs.getBoolean(KEY + "HAS_RECORDINGS_SHOWCASE_SHOWN", false));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The showcase view is added as the decor view's last child.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof FancyShowCaseView);

        // Clicking the showcase dismisses it, and because the flag is already set, the next
        // refresh does not show it again.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        refresh(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof FancyShowCaseView);
    }

    @Test
    public void showcase_whoseScreenClosesWithinItsDelay_waitsForTheNextStart() throws Exception {
        MainActivity activity = start();
        record("Answer", PracticeMode.PART_ONE, T);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        refresh(activity);
        // Closing 100 ms into the delay must leave the flag unset, so the showcase is still owed
        // at the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(prefs.getBoolean(KEY + "HAS_RECORDINGS_SHOWCASE_SHOWN", false));
    }

    @Test
    public void overflowMenu_itemsOpenTheirScreensAndIntents() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener click = shadowOf(menu).getOnMenuItemClickListener();
        // With the default config, the social item is visible.
        assertTrue(menu.getMenu().findItem(R.id.social_networks).isVisible());

        click.onMenuItemClick(menu.getMenu().findItem(R.id.menu_more_feedback));
        // Feedback opens a mailto intent.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("mailto:"));
        click.onMenuItemClick(menu.getMenu().findItem(R.id.menu_more_settings));
        IntentForResult settings = started(activity);
        assertEquals(1030, settings.requestCode);
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        click.onMenuItemClick(menu.getMenu().findItem(R.id.more_app));
        IntentForResult packages = started(activity);
        assertEquals(1031, packages.requestCode);
        assertEquals(SpeakingPackagesActivity.class.getName(), packages.intent.getComponent().getClassName());
        click.onMenuItemClick(menu.getMenu().findItem(R.id.contact_us));
        String mail = shadowOf(activity).getNextStartedActivity().getData().toString();
        // The contact mail's decoded body carries the device line and the app version.
        assertTrue(mail, mail.startsWith("mailto:") && Uri.decode(mail).contains("body=Device: "));
        assertTrue(mail, Uri.decode(mail).contains("App version: 1.0\n"));

        click.onMenuItemClick(menu.getMenu().findItem(R.id.social_networks));
        AlertDialog social = latestDialog();
        // Each social button opens its configured page address.
        social.findViewById(R.id.facebook).performClick();
        assertEquals("https://www.facebook.com/sample.page", shadowOf(activity).getNextStartedActivity().getDataString());
        social.findViewById(R.id.instagram).performClick();
        assertEquals("https://www.instagram.com/sample.profile", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void socialItem_isHiddenUnlessBothPageIdsAreSet() throws Exception {
        File sample = new File(app.getFilesDir(), "sample");
        assertTrue(sample.mkdirs());
        // Only facebook_id is set, so the item must stay hidden.
        Files.write(new File(sample, "remote_config.json").toPath(), "{\"facebook_id\":\"page\"}".getBytes());
        // The stubs.sample property points to the directory holding remote_config.json. It is
        // cleared in finally so later tests see the default config.
        System.setProperty("stubs.sample", sample.getPath());
        try {
            start().findViewById(R.id.more_button).performClick();
            assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.social_networks).isVisible());
        } finally {
            System.clearProperty("stubs.sample");
        }
    }

    @Test
    public void contactUs_withoutEmailApp_saysSo() throws Exception {
        MainActivity activity = start();
        // checkActivities(true) makes startActivity fail when nothing resolves the intent, as on a
        // device without an email app.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.contact_us));
        assertEquals(app.getString(R.string.email_client_missing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePrompt_afterMoreThan21Starts_onReturnFromAScreenOtherThanATest() throws Exception {
        MainActivity activity = start();
        // start plus 21 launches makes 22 starts, one more than 21.
        for (int i = 1; i < 22; i++) {
            activity = launch();
        }
        // Whatever dialog is latest now; an unchanged latest dialog later means no prompt was
        // shown.
        Dialog before = latestDialog();
        ((RecyclerView) activity.findViewById(R.id.categories_list_recycler_view)).getChildAt(0).performClick();
        // Returning from a test screen, even with RESULT_OK, shows no rate prompt.
        shadowOf(activity).receiveResult(started(activity).intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertSame(before, latestDialog());

        activity.findViewById(R.id.more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_more_settings));
        // Returning from settings, even canceled, brings the prompt within 200 ms.
        shadowOf(activity).receiveResult(started(activity).intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog rate = latestDialog();
        assertNotSame(before, rate);
        assertTrue(rate.isShowing());
        // Rating opens an intent whose data names the app's package and clears CAN_RATE_APP so the
        // prompt stops.
        press(rate, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains(app.getPackageName()));
        assertFalse(prefs.getBoolean(KEY + "CAN_RATE_APP", true));
    }

    /** The clock the app reads is the real one, so the last check is moved back instead. */
    private void threeDaysPass() {
        String key = KEY + "UPDATE_AVAILABLE_DIALOG_DURATION";
        // Moves the stored time back three days; a missing value counts as 0 before the
        // subtraction.
        prefs.edit().putLong(key, prefs.getLong(key, 0) - Duration.ofDays(3).toMillis()).commit();
    }

    @Test
    public void updateDialog_onALaterStartEveryThreeDays_untilItsVersionIsSilenced() throws Exception {
        start();
        start();
        // Latest dialog after two starts; a different one after the rewind shows the update
        // dialog.
        Dialog before = latestDialog();
        threeDaysPass();
        start();
        AlertDialog update = latestDialog();
        assertNotSame(before, update);
        ((CheckBox) update.findViewById(R.id.checkbox)).setChecked(true);
        press(update, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean(KEY + "CAN_SHOW_UPDATE_DIALOG_2", true));

        threeDaysPass();
        start();
        // Three more days pass, yet no new dialog appears.
        assertSame(update, latestDialog());
    }

    @Test
    public void closingPlayback_afterTheFirstTests_offersMoreQuestions() throws Exception {
        MainActivity activity = start();
        // Two recordings exist, so closing playback counts as being past the first tests.
        record("First", PracticeMode.PART_ONE, T);
        record("Second", PracticeMode.PART_TWO, T + 1);
        refresh(activity);
        row(activity, 0).performClick();
        latestDialog().dismiss();
        // The offer is shown 200 ms after playback closes, and showing it clears
        // IS_FIRST_TEST_RECORDING.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog offer = latestDialog();
        assertTrue(offer.isShowing());
        assertFalse(prefs.getBoolean(KEY + "IS_FIRST_TEST_RECORDING", true));
        // Accepting opens the packages screen for request 1031, the same request the overflow menu
        // uses.
        press(offer, DialogInterface.BUTTON_POSITIVE);
        IntentForResult packages = started(activity);
        assertEquals(1031, packages.requestCode);
        assertEquals(SpeakingPackagesActivity.class.getName(), packages.intent.getComponent().getClassName());
    }
}
