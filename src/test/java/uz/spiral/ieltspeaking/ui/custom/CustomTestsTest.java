/*
 * Drives the custom-test screens end to end. The main screen is opened first so the question bank
 * gets imported, and the card that leads to the custom test list is found by clicking each card in
 * turn. Tests are saved straight through the repository the app's component holds. The list, add,
 * single-test and test screens are then built from the intents each earlier screen started, with
 * results fed back through receiveResult. Background work is awaited by polling that idles the
 * main looper, and gestures are built from timed touch events.
 */
package uz.spiral.ieltspeaking.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.spiral.ieltspeaking.IeltsSpeakingApplication;
import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.database.EntityMapper;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.entity.AudioTypeEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.TestPartEntity;
import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;
import uz.spiral.ieltspeaking.ui.customTest.CustomTestActivity;
import uz.spiral.ieltspeaking.ui.addCustomTest.AddCustomTestActivity;
import uz.spiral.ieltspeaking.ui.customTestList.CustomTestListActivity;
import uz.spiral.ieltspeaking.ui.main.MainActivity;
import uz.spiral.ieltspeaking.ui.test.TestActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomTestsTest {

    /**
     * Polls up to 200 times at 20 ms apart, about four seconds, idling the main looper each round
     * so posted results reach the views. The final assert fails the test if the condition never
     * held.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static LocalDataRepository repo() {
        // The same repository the screens use, reached through the application's component, so
        // saves made here are seen by the activities.
        return IeltsSpeakingApplication.get(RuntimeEnvironment.getApplication()).getAppComponent().getDataManager().getDatabase();
    }

    /**
     * Reads title_view from each attached child, so only rows that are laid out count, in display
     * order.
     */
    static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_view)).getText().toString());
        }
        return titles;
    }

    /** Starts the main screen, waits for the question bank, and taps the custom card. */
    static Intent openCustomCard() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bank is imported off the main thread on first run; waiting for part one topics keeps
        // later lookups by index from failing.
        waitUntil(() -> !repo().getPartOneCategoryList().isEmpty());
        RecyclerView cards = main.findViewById(R.id.categories_list_recycler_view);
        // Clicks the cards in order and stops at the first one whose started intent targets the
        // custom test list; intents from other cards are consumed and skipped.
        for (int i = 0; i < cards.getChildCount(); i++) {
            cards.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && CustomTestListActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("no card opens the custom tests");
    }

    @Test
    public void list_showsEmptyTextThenSavedTestsInOrder() throws Exception {
        Intent intent = openCustomCard();
        Activity list = Robolectric.buildActivity(CustomTestListActivity.class, intent).setup().get();
        // With nothing saved, the list shows its empty text once loading is done.
        waitUntil(() -> list.findViewById(R.id.no_custom_test_txt).getVisibility() == View.VISIBLE);

        save("Second", 2);
        save("First", 1);
        // Tests of the same order keep the order they were saved in.
        save("Third", 2);
        // A new list activity is built because the first one loaded before these saves; with
        // orders 2, 1, 2 the rows read First, Second, Third.
        CustomTestListActivity again = Robolectric.buildActivity(CustomTestListActivity.class, intent).setup().get();
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() == 3);
        assertEquals(List.of("First", "Second", "Third"), rowTitles(rows));
    }

    @Test
    public void list_deletingTheLastTestShowsTheEmptyTextAfterAReloadAndARotation() throws Exception {
        ActivityController<CustomTestListActivity> controller = listOf("A");
        CustomTestListActivity list = controller.get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // btn_more reveals the row's buttons, right_button asks for confirmation, and the positive
        // dialog button confirms the delete.
        rows.getChildAt(0).findViewById(R.id.btn_more).performClick();
        rows.getChildAt(0).findViewById(R.id.right_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> repo().getCustomTests().isEmpty());
        // The add screen's OK reloads the list from the repository.
        list.findViewById(R.id.action_button).performClick();
        // receiveResult hands the list an OK result from the add screen it started, without
        // running that screen.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil(() -> list.findViewById(R.id.no_custom_test_txt).getVisibility() == View.VISIBLE);
        // Recreating checks that the empty state is rebuilt after a configuration change, not only
        // kept over from the old views.
        controller.recreate();
        waitUntil(() -> controller.get().findViewById(R.id.no_custom_test_txt).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.recycler_view)).getChildCount());
    }

    /** A tap, then the main looper runs, as ButterKnife takes one tap per frame. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View page(Activity activity, int position) {
        // Looks up the page by the tag FragmentPagerAdapter gives its fragments,
        // android:switcher:<pager id>:<position>; the page must already have been instantiated.
        return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    static AlertDialog nameDialog(String name) {
        // Fills the latest dialog's edit text and presses its positive button, then idles the
        // looper so any toast or save has happened before the caller checks.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void create_ticksFilteredTopicsPerPartAndSavesUnderAFreeName() throws Exception {
        Intent intent = openCustomCard();
        // Because Custom exam 1 already exists, the default name the dialog suggests below moves
        // on to Custom exam 2.
        save("Custom exam 1", 1);
        CustomTestListActivity list = Robolectric.buildActivity(CustomTestListActivity.class, intent).setup().get();
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildCount() == 1);
        list.findViewById(R.id.action_button).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        AddCustomTestActivity screen = Robolectric.buildActivity(AddCustomTestActivity.class, add.intent).setup().get();
        waitUntil(() -> ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter() != null);
        // One more idle after the adapter appears, so the pager's pages are attached and page()
        // can find them.
        shadowOf(Looper.getMainLooper()).idle();

        // Searching for the second part one title narrows page 0 to a single row, which is then
        // ticked.
        String wanted = repo().getPartOneCategoryList().get(1).title;
        ((SearchView) page(screen, 0).findViewById(R.id.searchView)).setQuery(wanted, false);
        waitUntil(() -> ((RecyclerView) page(screen, 0).findViewById(R.id.categories)).getChildCount() == 1);
        ((RecyclerView) page(screen, 0).findViewById(R.id.categories)).getChildAt(0).performClick();
        // Two presses move from part one through part two, where nothing is ticked, to part three,
        // whose first topic gets ticked; the third press asks for a name.
        click(screen, R.id.actionButton);
        click(screen, R.id.actionButton);
        ((RecyclerView) page(screen, 2).findViewById(R.id.categories)).getChildAt(0).performClick();
        click(screen, R.id.actionButton);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Custom exam 2", ((EditText) dialog.findViewById(R.id.dialog_edit_text)).getText().toString());
        assertEquals(screen.getString(R.string.button_save), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A name that is already taken is refused with a toast and nothing is saved; another name
        // is then tried through the latest dialog.
        nameDialog("Custom exam 1");
        assertEquals(screen.getString(R.string.message_name_taken), ShadowToast.getTextOfLatestToast());
        assertEquals(1, repo().getCustomTests().size());
        nameDialog("Mine");
        // A free name saves the test, and the screen finishes with RESULT_OK.
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(List.of("Custom exam 1", "Mine"), rowTitles(rows));
        TestPartEntity mine = repo().getCustomTests().get(1);
        // The new test gets order 2, one past the existing test. It holds only the ticked topics:
        // the searched part one topic, nothing from part two and one part three topic.
        assertEquals(2, mine.order);
        assertEquals(repo().getPartOneCategoryList().get(1).id, repo().getPartOneLinks(mine.id).get(0).categoryId);
        assertTrue(repo().getPartTwoLinks(mine.id).isEmpty());
        assertEquals(1, repo().getPartThreeLinks(mine.id).size());
    }

    /**
     * Part one topic i of the bank as a category model; needs the bank to be imported first.
     */
    static BaseCategoryModel partOne(int i) {
        return EntityMapper.toPartOneCategoryModel(repo().getPartOneCategoryList().get(i));
    }

    static int save(String name, int order, BaseCategoryModel... topics) {
        TestPartEntity entity = new TestPartEntity();
        entity.name = name;
        entity.order = order;
        ArrayList<CheckBaseCategoryModel> checked = new ArrayList<>();
        // With no topics given, the first part one topic is used, so every saved test has at least
        // one link.
        for (BaseCategoryModel topic : topics.length > 0 ? topics : new BaseCategoryModel[]{partOne(0)}) {
            checked.add(new CheckBaseCategoryModel(topic, true));
        }
        assertTrue(repo().saveCategoryChecks(checked, entity, new int[]{1, 2, 3}));
        List<TestPartEntity> tests = repo().getCustomTests();
        // Returns the id of the last test getCustomTests lists; the callers that use this id each
        // save a single test.
        return tests.get(tests.size() - 1).id;
    }

    /** The row of a list whose text views include the given text. */
    static ViewGroup row(RecyclerView list, String text) {
        // findViewsWithText matches text views whose text contains the given text, ignoring case,
        // and the first row with any match is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return (ViewGroup) list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The button at the end of a part or topic row. */
    static void tapEndButton(RecyclerView list, String text) {
        ViewGroup row = row(list, text);
        // The row's last child is taken as its end button, so this depends on the child order of
        // the row layout.
        row.getChildAt(row.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down on the list at (x, y), held for a long press if asked, moved by dy and dx in ten frames, and lifted. */
    static void gesture(RecyclerView list, float x, float y, boolean hold, float dx, float dy) {
        // All events share one down time. The looper advances in 16 ms steps, so the move events
        // carry later times, like the frames of a real drag.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Keeping the finger down for the long-press timeout is what turns the gesture into a long
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold ? ViewConfiguration.getLongPressTimeout() : 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // For example, a dy of 100 puts the moves at y+10, y+20 and so on up to y+100.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Integer> partOneLinkOrder(int testId) {
        List<AudioTypeEntity> links = new ArrayList<>(repo().getPartOneLinks(testId));
        // Links are sorted by their order field, so the repository's return order doesn't matter.
        links.sort((a, b) -> a.order - b.order);
        List<Integer> ids = new ArrayList<>();
        for (AudioTypeEntity link : links) ids.add(link.categoryId);
        return ids;
    }

    @Test
    public void open_groupsTopicsByPart_renamesEditsRemovesAndReorders() throws Exception {
        Intent intent = openCustomCard();
        // The names are read before saving so rows can be matched by text. The test holds part one
        // topics 0 and 1 and one part three topic, with no part two topic.
        String c0 = partOne(0).categoryName(), c1 = partOne(1).categoryName(), c2 = partOne(2).categoryName();
        String p3 = repo().getPartThreeCategories().get(0).name;
        int id = save("Mine", 1, partOne(0), partOne(1),
                EntityMapper.toPartThreeCategoryModel(repo().getPartThreeCategories().get(0)));
        ActivityController<CustomTestListActivity> listController = Robolectric.buildActivity(CustomTestListActivity.class, intent).setup();
        RecyclerView rows = listController.get().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() == 1);
        // A swipe left slides the row aside; Edit shows between its end and Delete, and a tap there opens the test.
        ViewGroup first = (ViewGroup) rows.getChildAt(0);
        gesture(rows, first.getWidth() * 0.8f, first.getTop() + 10, false, -first.getWidth() * 0.6f, 0);
        View container = first.findViewById(R.id.item_container), editButton = first.findViewById(R.id.left_button);
        // Edit sits flush against the slid container's right edge, and Delete sits flush after
        // Edit, each within one pixel.
        assertEquals(container.getX() + container.getWidth(), editButton.getX(), 1);
        assertEquals(editButton.getX() + editButton.getWidth(), first.findViewById(R.id.right_button).getX(), 1);
        // A tap is a gesture with no movement, aimed at Edit's centre; it starts the single-test
        // screen for a result.
        gesture(rows, editButton.getX() + editButton.getWidth() / 2f, first.getTop() + first.getHeight() / 2f, false, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(listController.get()).getNextStartedActivityForResult();
        ActivityController<CustomTestActivity> controller = Robolectric.buildActivity(CustomTestActivity.class, open.intent).setup();
        CustomTestActivity screen = controller.get();
        RecyclerView parts = screen.findViewById(R.id.recyclerview);
        // Six rows: a header for each part, with each topic below its part's header; part two gets
        // a header even though it has no topics.
        waitUntil(() -> parts.getChildCount() == 6);
        String[] expected = {"Part 1", c0, c1, "Part 2", "Part 3", p3};
        for (int i = 0; i < expected.length; i++) {
            assertSame(parts.getChildAt(i), row(parts, expected[i]));
            ArrayList<View> text = new ArrayList<>();
            parts.getChildAt(i).findViewsWithText(text, expected[i], View.FIND_VIEWS_WITH_TEXT);
            // Each row's text view must have a laid-out width, so a header or topic whose text
            // collapsed to zero fails.
            assertTrue(expected[i], text.get(0).getWidth() > 0);
        }

        click(screen, R.id.edit_audio_title);
        // A blank name is refused with the rename error toast; a real name updates the title and
        // is saved to the repository.
        nameDialog(" ");
        assertEquals(screen.getString(R.string.rename_audio_error), ShadowToast.getTextOfLatestToast());
        nameDialog("Renamed");
        assertEquals("Renamed", ((TextView) screen.findViewById(R.id.audio_title)).getText().toString());
        waitUntil(() -> "Renamed".equals(repo().getCustomTests().get(0).name));

        // The end button of a topic row removes that topic's link, which leaves one part one topic
        // and five rows.
        tapEndButton(parts, c0);
        waitUntil(() -> repo().getPartOneLinks(id).size() == 1);
        waitUntil(() -> parts.getChildCount() == 5);

        // The end button of a part header opens the add screen for that part alone: its pager has
        // one page, and the current links come up ticked.
        tapEndButton(parts, "Part 1");
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        AddCustomTestActivity editor = Robolectric.buildActivity(AddCustomTestActivity.class, edit.intent).setup().get();
        waitUntil(() -> ((ViewPager) editor.findViewById(R.id.viewPager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView topics = page(editor, 0).findViewById(R.id.categories);
        assertEquals(1, ((ViewPager) editor.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(((CheckBox) ((ViewGroup) row(topics, c1).getChildAt(0)).getChildAt(0)).isChecked());
        assertFalse(((CheckBox) ((ViewGroup) row(topics, c0).getChildAt(0)).getChildAt(0)).isChecked());
        // Ticking c2 and confirming sends back the part's new selection; the screen then shows c2
        // as the second part one topic, after c1.
        row(topics, c2).performClick();
        click(editor, R.id.actionButton);
        waitUntil(editor::isFinishing);
        shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
        waitUntil(() -> parts.getChildCount() == 6 && row(parts, c2) == parts.getChildAt(2));
        assertEquals(List.of(partOne(1).id(), partOne(2).id()), partOneLinkOrder(id));

        // A long press lifts the second topic and drops it over the first; a topic can't go to another part.
        View second = parts.getChildAt(2), other = row(parts, p3);
        // Dragging the second topic up by one row height makes it first in part one.
        gesture(parts, 10, second.getTop() + 10, true, 0, -second.getHeight());
        assertSame(parts.getChildAt(1), row(parts, c2));
        // Dragging the same row down as far as the part three topic keeps it inside part one, so
        // c1 stays second and the part three row is untouched.
        gesture(parts, 10, second.getTop() + 10, true, 0, other.getTop() - second.getTop());
        assertSame(parts.getChildAt(2), row(parts, c1));
        assertSame(other, row(parts, p3));
        // Stopping the screen is what writes the new order to the repository: c2, then c1.
        controller.pause().stop();
        waitUntil(() -> partOneLinkOrder(id).equals(List.of(partOne(2).id(), partOne(1).id())));

        screen.onBackPressed();
        // Returning the single-test screen's result to the list makes it show the renamed title.
        shadowOf(listController.get()).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(List.of("Renamed"), rowTitles(rows));
    }

    static ActivityController<CustomTestListActivity> listOf(String... names) throws Exception {
        Intent intent = openCustomCard();
        // Orders run 1, 2, 3 in the order the names are given.
        for (int i = 0; i < names.length; i++) save(names[i], i + 1);
        ActivityController<CustomTestListActivity> controller = Robolectric.buildActivity(CustomTestListActivity.class, intent).setup();
        RecyclerView rows = controller.get().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() == names.length);
        return controller;
    }

    @Test
    public void delete_afterConfirmRemovesTheTestAndItsTopicLinks() throws Exception {
        CustomTestListActivity list = listOf("A", "B").get();
        int a = repo().getCustomTests().get(0).id;
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // A swipe left pins the second row a third of its width aside, over its edit and delete buttons.
        int width = rows.getChildAt(1).getWidth();
        gesture(rows, width * 0.8f, rows.getChildAt(1).getTop() + 10, false, -width * 0.6f, 0);
        // After a swipe of 60% of the width, the container settles at -0.33 of the row width,
        // within one pixel.
        assertEquals(-0.33f * width, rows.getChildAt(1).findViewById(R.id.item_container).getTranslationX(), 1);
        rows.getChildAt(0).findViewById(R.id.btn_more).performClick();
        rows.getChildAt(0).findViewById(R.id.right_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> repo().getCustomTests().size() == 1);
        assertEquals("B", repo().getCustomTests().get(0).name);
        // Deleting the test also removes its part one links.
        assertTrue(repo().getPartOneLinks(a).isEmpty());
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals(List.of("B"), rowTitles(rows));
    }

    @Test
    public void reorder_savesTheDraggedOrderWhenTheScreenStops() throws Exception {
        ActivityController<CustomTestListActivity> controller = listOf("A", "B", "C");
        RecyclerView rows = controller.get().findViewById(R.id.recycler_view);
        // Away from its handle the first row stays; by its handle it is dragged to the end.
        View handle = rows.getChildAt(0).findViewById(R.id.swipe_container);
        // Starting 20 px to the right of the handle, a drag two rows down changes nothing.
        gesture(rows, handle.getRight() + 20, handle.getHeight() / 2f, false, 0, 2 * handle.getHeight());
        assertEquals(List.of("A", "B", "C"), rowTitles(rows));
        // Starting on the handle, the same drag moves A from first to last.
        gesture(rows, handle.getWidth() / 2f, handle.getHeight() / 2f, false, 0, 2 * handle.getHeight());
        assertEquals(List.of("B", "C", "A"), rowTitles(rows));
        controller.pause().stop();
        // Stopping the screen writes the dragged order back: B gets 1, C gets 2 and A gets 3, and
        // getCustomTests still lists them as A, B, C.
        waitUntil(() -> repo().getCustomTests().get(0).order == 3);
        List<TestPartEntity> tests = repo().getCustomTests();
        assertEquals(List.of(3, 1, 2), List.of(tests.get(0).order, tests.get(1).order, tests.get(2).order));
    }

    @Test
    public void take_buildsTheTestFromItsTopicsAndAFinishedTestClosesTheList() throws Exception {
        // Marks the test intro as shown and grants the recording and storage permissions before
        // the test screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("ielts_speaking_pref_file", 0).edit()
                .putBoolean("uz.spiral.ieltsspeaking.data.local.IS_TEST_INTRO_SHOWN", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CustomTestListActivity list = listOf("A").get();
        // B is saved after the list has loaded, so only A's row is shown and tapped; B uses a
        // different part one topic, so a mix-up would show.
        save("B", 2, partOne(2));
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.item_container).performClick();
        ShadowActivity.IntentForResult take = shadowOf(list).getNextStartedActivityForResult();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, take.intent).setup().get();
        // The test model is filled from the tapped test's links: only A's single part one topic,
        // topic 0.
        waitUntil(() -> !test.getTestModel().getPartOneCategoryModels().isEmpty());
        assertEquals(1, test.getTestModel().getPartOneCategoryModels().size());
        assertEquals(partOne(0).categoryName(), test.getTestModel().getPartOneCategoryModels().get(0).categoryName());

        // An OK result from the test screen finishes the list, which passes RESULT_OK on to its
        // own caller.
        shadowOf(list).receiveResult(take.intent, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }
}
