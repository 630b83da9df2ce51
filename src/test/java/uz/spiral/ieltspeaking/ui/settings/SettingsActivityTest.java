/*
 * Opens the settings screen the way a user does, from the main screen's more menu, and checks its
 * toolbar, its preference list and what changing a preference does to the next Part 1 test.
 * openSettings leaves the main activity in the main field, and nextPartOneTest reuses that
 * activity to open a test, so it must run after openSettings. Robolectric starts no activity by
 * itself: each helper builds the next activity from the intent the previous screen recorded. idle
 * and await drain the main looper so posted dialogs and background results arrive before the
 * asserts.
 */
package uz.spiral.ieltspeaking.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import uz.spiral.ieltspeaking.IeltsSpeakingApplication;
import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.model.PartOneCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.ui.main.MainActivity;
import uz.spiral.ieltspeaking.ui.test.TestActivity;
import uz.spiral.ieltspeaking.ui.test.TestPresenter;

/** The settings screen, opened from the main menu, and what its values do to the next test. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The Robolectric application for the current test; its shared preferences and granted
     * permissions are what the screens read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openSettings and read by nextPartOneTest, which needs the same main screen that
     * opened settings.
     */
    private MainActivity main;

    /**
     * Runs every task queued on the paused main looper, such as dialog shows and click callbacks
     * posted by the code under test.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 600 times, 20 ms apart, for about 12 seconds of wall time. The main looper runs
     * between polls so work handed back from the app's own threads is delivered.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more after the loop so that a timeout fails here, rather than letting the
        // test go on with unready data.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Fetched through the application's component on each call, so it reaches the same objects the
     * screens use.
     */
    private DependencyHolder app() {
        return IeltsSpeakingApplication.get(app).getAppComponent().getDataManager();
    }

    /** Starts the main screen from the launcher, waits for the question bank, and picks Settings from its menu. */
    private SettingsActivity openSettings() throws InterruptedException {
        // A launcher intent bound to this package, as the system sends when the app icon is
        // tapped.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // setup drives the main activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        SharedPreferences flags = app.getSharedPreferences("ielts_speaking_pref_file", Context.MODE_PRIVATE);
        // Waits until this flag in the app's preference file is true, so the question bank is in
        // place before the menu is used.
        await(() -> flags.getBoolean("uz.spiral.ieltsspeaking.data.local.IS_DATABASE_POPULATED", false));
        main.findViewById(R.id.more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the menu's click listener directly with the settings item, as a tap on that item
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_more_settings));
        // The main screen only records the start for result; the settings activity is built here
        // from that recorded intent.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * The preference list sits in a child fragment, with id settings_fragment, of the first
     * fragment the activity holds. An activity with no fragments throws IndexOutOfBoundsException
     * here.
     */
    private static PreferenceFragment screen(SettingsActivity settings) {
        return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    private static <P extends Preference> P pref(SettingsActivity settings, int keyId) {
        // The cast is unchecked: the caller's target type picks P, and a wrong type fails with
        // ClassCastException at the caller's assignment.
        @SuppressWarnings("unchecked")
        P p = (P) screen(settings).findPreference(settings.getString(keyId));
        return p;
    }

    /** Taps the preference's row in the list. */
    private static void tap(SettingsActivity settings, Preference p) {
        // Finds the row whose adapter item is this very preference object and clicks it through
        // the list, so the preference runs its own click handling. A preference missing from the
        // adapter is silently not clicked.
        ListView list = screen(settings).getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == p) {
                list.performItemClick(null, i, i);
            }
        }
        // The click posts work, such as showing the preference's dialog, that only runs once the
        // looper is idled.
        idle();
    }

    /**
     * Opens the edit dialog, types the value and presses the positive button; pressing that button
     * is what makes the preference store the text.
     */
    private static void enter(SettingsActivity settings, EditTextPreference p, String value) {
        tap(settings, p);
        p.getEditText().setText(value);
        ((AlertDialog) p.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The next Part 1 test, opened from its card; its presenter builds the questions. */
    private TestModel nextPartOneTest() throws InterruptedException {
        // Granted before the card is clicked, so the test screen starts with storage and recording
        // already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ((RecyclerView) main.findViewById(R.id.categories_list_recycler_view)).getChildAt(1).performClick();
        // Built from the intent the main screen recorded when the recycler view's second child was
        // clicked.
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        TestPresenter presenter = (TestPresenter) test.getPresenter();
        // Loading the audios is what fills the test model; await then polls until the model's Part
        // 1 categories are not empty.
        presenter.loadAudios();
        await(() -> !presenter.getTestModel().getPartOneCategoryModels().isEmpty());
        return presenter.getTestModel();
    }

    @Test
    public void fromMainMenu_showsToolbarWithUpAndThePreferences_andUpCloses() throws Exception {
        SettingsActivity settings = openSettings();
        assertTrue(settings.findViewById(R.id.toolbar).isShown());
        assertTrue((settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Thirteen direct children of the preference screen; a nested category counts as one.
        assertEquals(13, screen(settings).getPreferenceScreen().getPreferenceCount());

        // Pressing the home item, the up arrow, must finish the screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachTestSetting_showsAppSettingsDefault_andAChangeIsWhatTheNextTestUses() throws Exception {
        // Read before the screen opens, so these are the AppSettings defaults and not values the
        // screen has written.
        AppSettings defaults = app().getSettings();
        boolean[] flags = {defaults.isIntroductionsEnabled(), defaults.isProfileTopicsFirst(), defaults.isPauseAllowed(), defaults.isSkipAllowed()};
        int[] numbers = {defaults.getPartOneQuestionsCount(), defaults.getPartOneCategoriesCount(), defaults.getPartThreeQuestionsCount(),
                defaults.getPartTwoPreparationTime(), defaults.getPartTwoSpeakingTime(), defaults.getShortSilenceLimit(), defaults.getLongSilenceLimit()};
        // Skipping is allowed by default, which is what lets the final false assertion show a
        // change.
        assertTrue(defaults.isSkipAllowed());

        SettingsActivity settings = openSettings();
        // checks[i] is paired with flags[i] by position, and texts[i] with numbers[i], so
        // reordering one array without its partner breaks the test.
        int[] checks = {R.string.pref_sound_key, R.string.pref_auto_play_key, R.string.pref_dark_theme_key, R.string.pref_vibration_key};
        for (int i = 0; i < checks.length; i++) {
            assertEquals(flags[i], ((CheckBoxPreference) pref(settings, checks[i])).isChecked());
        }
        int[] texts = {R.string.pref_part_one_time_key, R.string.pref_part_two_time_key, R.string.pref_part_three_time_key,
                R.string.pref_test_duration_key, R.string.pref_recording_count_key, R.string.pref_question_time_key, R.string.pref_font_size_key};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(String.valueOf(numbers[i]), ((EditTextPreference) pref(settings, texts[i])).getText());
        }

        // pref_part_two_time_key sits at index 1 of texts, paired with the Part 1 categories
        // count. Entering 2 here must therefore make the next Part 1 test hold exactly two
        // categories.
        enter(settings, pref(settings, R.string.pref_part_two_time_key), "2");
        // pref_vibration_key is paired with isSkipAllowed, which starts true. One tap unchecks it,
        // so a new presenter from the testFragment package must report that skipping is not
        // allowed.
        tap(settings, pref(settings, R.string.pref_vibration_key));
        assertEquals(2, nextPartOneTest().getPartOneCategoryModels().size());
        assertFalse(new uz.spiral.ieltspeaking.ui.test.testFragment.TestPresenter(app()).isSkipAllowed());
    }

    @Test
    public void profile_choiceIsStoredAndPicksThePartOneTopics() throws Exception {
        // One Part 1 category with id 9, difficulty 1 and topic Study, holding three questions of
        // priority 1 to 3, in the JSON form the database imports.
        String study = "{\"sku_id\":\"free\",\"part_one\":{\"categories\":[{\"id\":9,\"difficulty\":1,\"topic\":\"Study\","
                + "\"category_intro_path\":\"s\",\"category_intro_text\":\"Study\",\"questions\":["
                + "{\"question_path\":\"a\",\"question_text\":\"A?\",\"priority\":1},{\"question_path\":\"b\",\"question_text\":\"B?\",\"priority\":2},"
                + "{\"question_path\":\"c\",\"question_text\":\"C?\",\"priority\":3}]}]}}";
        SettingsActivity settings = openSettings();
        // The subscription asserts that the import emits true.
        app().getDatabase().importJson(study, true).subscribe(done -> assertTrue(done));

        tap(settings, pref(settings, R.string.pref_profile_key));
        AlertDialog profile = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) profile.findViewById(R.id.student_worker_group)).check(R.id.worker_rb);
        // Confirms the worker choice. The stored preference under the profile status key should
        // then hold the worker profile value.
        profile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("uz.spiral.ieltsspeaking.data.local.WORKER_PROFILE", app().getPreferences()
                .getString("uz.spiral.ieltsspeaking.data.local.PROFILE_STATUS", null));

        // With the worker profile stored, no topic of the next Part 1 test may be the Study
        // category imported above.
        for (PartOneCategoryModel topic : nextPartOneTest().getPartOneCategoryModels()) {
            assertNotEquals("Study", topic.categoryName());
        }
    }

    @Test
    public void deadlineReminder_whenTicked_showsItsMessage() throws Exception {
        SettingsActivity settings = openSettings();
        CheckBoxPreference reminder = pref(settings, R.string.pref_deadline_reminder_key);
        // A single tap ticks the checkbox. It is also expected to raise a dialog whose message
        // view shows the deadline_message string.
        tap(settings, reminder);
        assertTrue(reminder.isChecked());
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals(settings.getString(R.string.deadline_message), ((TextView) message.findViewById(android.R.id.message)).getText().toString());
    }
}
