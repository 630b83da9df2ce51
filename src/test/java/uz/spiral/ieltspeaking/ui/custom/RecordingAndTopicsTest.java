/*
 * Robolectric tests that drive the recording details screen and the speaking topics screen through
 * their real views and the shared repository, and check that two screens close when started
 * without their extra. openRecording saves one recording linked to a part one and a part three
 * topic. It then waits for a main screen's recordings list to show that recording and returns the
 * intent the row's context button starts, which the first test uses to build the details screen
 * twice. texts flattens a view tree's text into one string, which assertions compare with titles
 * read back from the repository.
 */
package uz.spiral.ieltspeaking.ui.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.spiral.ieltspeaking.ui.custom.CustomTestsTest.click;
import static uz.spiral.ieltspeaking.ui.custom.CustomTestsTest.nameDialog;
import static uz.spiral.ieltspeaking.ui.custom.CustomTestsTest.partOne;
import static uz.spiral.ieltspeaking.ui.custom.CustomTestsTest.repo;
import static uz.spiral.ieltspeaking.ui.custom.CustomTestsTest.waitUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.database.EntityMapper;
import uz.spiral.ieltspeaking.data.local.model.PartOneCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartThreeCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;
import uz.spiral.ieltspeaking.persistence.StoragePaths;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListActivity;
import uz.spiral.ieltspeaking.ui.main.MainActivity;
import uz.spiral.ieltspeaking.ui.speakingTopics.SpeakingTopicsActivity;
import uz.spiral.ieltspeaking.ui.test.TestActivity;
import uz.spiral.ieltspeaking.ui.testContent.TestContentActivity;
import uz.spiral.ieltspeaking.util.DateFormatter;

@RunWith(RobolectricTestRunner.class)
public class RecordingAndTopicsTest {

    /**
     * Walks the tree depth first and adds each TextView's text followed by "|", so a group holding
     * TextViews "A" and "B" gives "A|B|". Views that are neither add nothing, so layout wrappers
     * don't change the expected string.
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Saves a recording of a part one and a part three topic, then opens it from the recordings tab. */
    static ShadowActivity.IntentForResult openRecording(long when) throws Exception {
        // The first start triggers the question bank import, and the wait holds until part three
        // categories exist, because the first of them is read further down.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> !repo().getPartThreeCategories().isEmpty());
        // The file's name matches the recording title "Exam"; the rename step later expects the
        // file to be called "Renamed.mp3" in the same directory.
        File audio = new File(StoragePaths.EXAMINER_DIRECTORY, "Exam.mp3");
        audio.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(audio)) {
            // Three known bytes, so the share step can read them back through the shared URI and
            // compare.
            out.write(new byte[]{1, 2, 3});
        }
        TestModel topics = new TestModel();
        List<PartOneCategoryModel> one = new ArrayList<>();
        one.add((PartOneCategoryModel) partOne(1));
        topics.setPartOneCategoryModels(one);
        List<PartThreeCategoryModel> three = new ArrayList<>();
        three.add(EntityMapper.toPartThreeCategoryModel(repo().getPartThreeCategories().get(0)));
        topics.setPartThreeCategoryModels(three);
        // The duration of 125 seconds is what the details screen later shows as "02:05", and when
        // becomes the created-at date.
        repo().saveTestWithCategories(new RecordingsModel(4, "Exam", audio.getPath(), 125, when), topics);

        // This main screen is built after the save, so its recordings list loads the saved row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recordings = main.findViewById(R.id.rv_recordings_list);
        waitUntil(() -> recordings.getChildCount() == 1);
        recordings.getChildAt(0).findViewById(R.id.btn_context).performClick();
        // The returned intent carries whatever extra the details screen needs, so callers can
        // rebuild that screen from it as often as they like.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void recording_showsDetailsAndTopics_retakes_renamesSharesAndDeletes() throws Exception {
        // A fixed timestamp lets the created-at text be compared with DateFormatter's output for
        // the same value.
        long when = 1_500_000_000_000L;
        ShadowActivity.IntentForResult open = openRecording(when);
        TestContentActivity screen = Robolectric.buildActivity(TestContentActivity.class, open.intent).setup().get();
        assertEquals("Exam", ((TextView) screen.findViewById(R.id.recording_name)).getText().toString());
        assertEquals("02:05", ((TextView) screen.findViewById(R.id.recording_duration)).getText().toString());
        assertEquals(DateFormatter.formatDate(when), ((TextView) screen.findViewById(R.id.duration_create_at)).getText().toString());
        android.view.ViewGroup parts = screen.findViewById(R.id.container_part);
        // The topic sections are added asynchronously, so the test waits for both before reading
        // their text.
        waitUntil(() -> parts.getChildCount() == 2);
        // Headers and topics come out in document order: part one header, its topic, part three
        // header, its topic.
        assertEquals(screen.getString(R.string.part_one) + "|" + partOne(1).categoryName() + "|"
                + screen.getString(R.string.part_three) + "|" + repo().getPartThreeCategories().get(0).name + "|", texts(parts));

        // Retake starts the test screen and finishes the details screen.
        click(screen, R.id.action_button);
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The first instance is finishing, so a fresh details screen is built from the same
        // intent.
        screen = Robolectric.buildActivity(TestContentActivity.class, open.intent).setup().get();
        click(screen, R.id.button_edit);
        // A name of only a space is rejected with the not-empty toast, so whitespace-only counts
        // as empty.
        nameDialog(" ");
        assertEquals(screen.getString(R.string.error_name_not_empty), ShadowToast.getTextOfLatestToast());
        nameDialog("Renamed");
        TextView name = screen.findViewById(R.id.recording_name);
        waitUntil(() -> "Renamed".equals(name.getText().toString()));
        assertEquals(screen.getString(R.string.success_update), ShadowToast.getTextOfLatestToast());
        // The rename moves the audio file and updates the stored title.
        File renamed = new File(StoragePaths.EXAMINER_DIRECTORY, "Renamed.mp3");
        assertTrue(renamed.exists());
        assertEquals("Renamed", repo().getTests().get(0).title);

        // A device's start-up policy for apps that target 24 and above: a file:// URI that leaves the app is fatal.
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.class.getMethod("initVmDefaults", ApplicationInfo.class).invoke(null, screen.getApplicationInfo());
        // Restoring in finally keeps the stricter policy from leaking into later tests even when
        // the share click throws.
        try {
            click(screen, R.id.button_share);
        } finally {
            StrictMode.setVmPolicy(policy);
        }
        // The started intent wraps the real send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI, unlike a file URI, passes the policy set above; reading the three bytes
        // back proves it resolves to the renamed file.
        assertEquals("content", shared.getScheme());
        try (java.io.InputStream in = screen.getContentResolver().openInputStream(shared)) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }

        // Delete asks for confirmation first, and its positive button confirms.
        click(screen, R.id.button_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // screen was reassigned above, so an effectively final copy is needed for the method
        // reference.
        TestContentActivity deleting = screen;
        waitUntil(deleting::isFinishing);
        // Deleting removes both the audio file and the repository row.
        assertFalse(renamed.exists());
        assertTrue(repo().getTests().isEmpty());
        assertEquals(screen.getString(R.string.item_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingAndListScreens_withoutTheirExtra_close() {
        // create() alone is enough: without their extra, both screens finish during creation.
        assertTrue(Robolectric.buildActivity(TestContentActivity.class).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(CustomTestListActivity.class).create().get().isFinishing());
    }

    @Test
    public void speakingTopics_listsEachPartsTopicsUnderItsTab() throws Exception {
        // Subscribing starts the import; the test then waits for the pager adapter instead of
        // waiting for the import itself.
        repo().importRawJson().subscribe(done -> {});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakingTopicsActivity.class);
        // Resolving through the package manager checks that the manifest declares the screen.
        assertEquals(SpeakingTopicsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        SpeakingTopicsActivity screen = Robolectric.buildActivity(SpeakingTopicsActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The adapter is set after the topics load.
        waitUntil(() -> pager.getAdapter() != null);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(screen.getString(R.string.lbl_part_two), tabs.getTabAt(1).getText().toString());
        // Expected text per tab: the first three part one titles, the first part two category
        // name, and the first part three name.
        String[] expected = {
                repo().getPartOneCategoryList().get(0).title + "|" + repo().getPartOneCategoryList().get(1).title + "|"
                        + repo().getPartOneCategoryList().get(2).title + "|",
                EntityMapper.toPartTwoCategoryModel(repo().getPartTwoCategories().get(0)).categoryName() + "|",
                repo().getPartThreeCategories().get(0).name + "|"};
        for (int i = 0; i < 3; i++) {
            // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager
            // id>:<position>", so each page can be found without reaching into the adapter.
            View page = screen.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
            assertEquals(expected[i], texts(page));
        }
        // Up goes to the manifest's parent, the main screen (the device's task manager then closes this screen).
        assertEquals(MainActivity.class.getName(), screen.getParentActivityIntent().getComponent().getClassName());
        assertTrue(screen.onNavigateUp());
    }
}
