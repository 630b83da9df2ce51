/*
 * Exercises the local repository against Robolectric's application context. The bundled question
 * bank is imported and read back by part, and its topics are then used to build saved recordings
 * and custom tests whose topic links are checked. Imports report success through a subscribe
 * callback that writes into a one-element array, so the tests depend on the value arriving before
 * subscribe returns. Hand-built JSON documents cover a rejected import and the profile filter on
 * part one topics.
 */
package uz.spiral.ieltspeaking.data.local.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.AudioTypeEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageDetailEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.QuestionEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.RecordingEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.TestPartEntity;
import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;

@RunWith(RobolectricTestRunner.class)
public class LocalDataRepositoryTest {
    private Context context;
    private LocalDataRepository repository;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The factory takes a supplier of the context; the repository is rebuilt from the
        // application context before every test.
        repository = LocalDataRepositoryFactory.create(() -> context).get();
    }

    /**
     * The array is written inside the callback; if no value has arrived by the time subscribe
     * returns, the result stays false.
     */
    private boolean importRawJson() {
        boolean[] result = new boolean[1];
        repository.importRawJson().subscribe(done -> result[0] = done);
        return result[0];
    }

    /**
     * Turns an android.resource URI into a raw resource id, checking the prefix first: a path
     * ending in raw/x looks up the raw resource named x. getIdentifier gives 0 when no such
     * resource exists, and the callers treat 0 as a missing sound.
     */
    private int rawId(String path) {
        String prefix = "android.resource://uz.spiral.ieltspeaking/raw/";
        assertTrue(path, path.startsWith(prefix));
        return context.getResources().getIdentifier(path.substring(prefix.length()), "raw", context.getPackageName());
    }

    @Test
    public void importRawJson_storesTopicsOfEachPartAndTheirQuestions() {
        // The counts below come from the bundled JSON: three part one topics, one part two, one
        // part three, three questions under topic 1 and four part three questions.
        assertTrue(importRawJson());

        List<PackageEntity> partOne = repository.getPartOneCategoryList();
        List<PackageDetailEntity> partTwo = repository.getPartTwoCategories();
        assertEquals(3, partOne.size());
        assertEquals(1, partTwo.size());
        assertEquals(1, repository.getPartThreeCategories().size());
        // Each part two topic leads to a stored part three topic.
        assertEquals("Travel", repository.getPartThreeCategory(partTwo.get(0).partThreeCategoryId).name);
        // The difficulty id stored on a topic resolves to its level text.
        assertEquals("General", repository.getDifficultyLevel(partOne.get(0).difficultyId));

        List<QuestionEntity> questions = repository.getPartOneQuestions(1);
        assertEquals(3, questions.size());
        assertEquals("Where is your hometown?", questions.get(0).questionText);
        assertEquals(4, repository.getPartThreeQuestions(1).size());
        // Every stored audio path names a bundled sound.
        for (PackageEntity category : partOne) {
            // rawId also asserts the URI prefix, so a path in any other form fails here instead of
            // yielding 0.
            assertNotEquals(0, rawId(category.startSpeechPath));
            for (QuestionEntity question : repository.getPartOneQuestions(category.id)) {
                assertNotEquals(0, rawId(question.questionPath));
            }
        }
        assertNotEquals(0, rawId(partTwo.get(0).questionPath));
    }

    @Test
    public void importJson_unreadableDocument_returnsFalseAndWritesNothing() {
        // The difficulty is valid, the part one topic lacks its "topic" key.
        String json = "{\"sku_id\":\"x\",\"difficulties\":[{\"id\":5,\"level\":\"Hard\"}],"
                + "\"part_one\":{\"categories\":[{\"id\":9,\"difficulty\":5,\"category_intro_path\":\"a\"}]}}";
        // Starts as true, so the assertion proves a false was actually delivered and not just left
        // unwritten.
        boolean[] result = {true};
        repository.importJson(json, true).subscribe(done -> result[0] = done);

        assertEquals(false, result[0]);
        // Even the valid difficulty that came before the bad topic is gone, so a failed import
        // leaves no partial data behind.
        assertTrue(repository.getDifficultyLevels().isEmpty());
        assertTrue(repository.getPartOneCategoryList().isEmpty());
    }

    @Test
    public void saveTestWithCategories_readsBackRecordingAndItsTopics() {
        importRawJson();
        TestModel test = new TestModel();
        test.setPartOneCategoryModels(Arrays.asList(
                EntityMapper.toPartOneCategoryModel(repository.getPartOneCategory(1)),
                EntityMapper.toPartOneCategoryModel(repository.getPartOneCategory(3))));
        test.setPartTwoCategoryModels(Collections.singletonList(EntityMapper.toPartTwoCategoryModel(repository.getPartTwoCategory(1))));
        test.setPartThreeCategoryModels(Collections.singletonList(EntityMapper.toPartThreeCategoryModel(repository.getPartThreeCategory(1))));

        // Arguments as read back below: test type 2, title, file path, duration 840 and the
        // recorded time.
        assertTrue(repository.saveTestWithCategories(new RecordingsModel(2, "Mock 1", "/rec/mock1.mp3", 840L, 1700000000000L), test));

        List<RecordingEntity> recordings = repository.getTests();
        assertEquals(1, recordings.size());
        RecordingsModel saved = EntityMapper.toRecordingsModel(repository.getTest(recordings.get(0).id));
        assertEquals(2, saved.testType());
        assertEquals("Mock 1", saved.title());
        assertEquals("/rec/mock1.mp3", saved.filePath());
        assertEquals(840L, saved.durationLength());
        assertEquals(1700000000000L, saved.recordedTime());
        int id = saved.id();
        // Part one links come back in the order the topics were given: topic 1, then topic 3.
        assertEquals(1, repository.getRecordingPartOneLinks(id).get(0).categoryId);
        assertEquals(3, repository.getRecordingPartOneLinks(id).get(1).categoryId);
        assertEquals(1, repository.getRecordingPartTwoLinks(id).get(0).categoryId);
        assertEquals(1, repository.getRecordingPartThreeLinks(id).get(0).categoryId);
    }

    @Test
    public void saveCategoryChecks_storesCustomTestWithItsLinks() {
        importRawJson();
        ArrayList<CheckBaseCategoryModel> checks = new ArrayList<>(Arrays.asList(
                new CheckBaseCategoryModel(EntityMapper.toPartOneCategoryModel(repository.getPartOneCategory(2)), true),
                new CheckBaseCategoryModel(EntityMapper.toPartTwoCategoryModel(repository.getPartTwoCategory(1)), true),
                new CheckBaseCategoryModel(EntityMapper.toPartOneCategoryModel(repository.getPartOneCategory(1)), true),
                new CheckBaseCategoryModel(EntityMapper.toPartThreeCategoryModel(repository.getPartThreeCategory(1)), true)));
        TestPartEntity customTest = new TestPartEntity();
        customTest.name = "My test";
        customTest.order = 4;

        // The checks arrive mixed across parts. Each link lands under its own part, and part one
        // links are numbered 1 and 2 in list order, so topic 2 comes before topic 1.
        assertTrue(repository.saveCategoryChecks(checks, customTest, new int[]{1, 2, 3}));

        List<TestPartEntity> tests = repository.getCustomTests();
        assertEquals(1, tests.size());
        assertEquals("My test", tests.get(0).name);
        assertEquals(4, tests.get(0).order);
        int id = tests.get(0).id;
        List<AudioTypeEntity> partOne = repository.getPartOneLinks(id);
        assertEquals(2, partOne.size());
        assertEquals(2, partOne.get(0).categoryId);
        assertEquals(1, partOne.get(0).order);
        assertEquals(1, partOne.get(1).categoryId);
        assertEquals(2, partOne.get(1).order);
        assertEquals(1, repository.getPartTwoLinks(id).get(0).categoryId);
        assertEquals(1, repository.getPartThreeLinks(id).get(0).categoryId);
    }

    /**
     * Titles of the part one topics the repository returns for a profile key, in returned order;
     * the boolean is true in every call here.
     */
    private List<String> partOneTopics(String profile) {
        List<String> names = new ArrayList<>();
        for (PackageEntity category : repository.getPartOneCategoriesByType(profile, true)) {
            names.add(category.title);
        }
        return names;
    }

    @Test
    public void partOneTopicsByProfile_leaveOutWorkOrStudyWithLongerNamesToo() {
        StringBuilder topics = new StringBuilder();
        String[] names = {"Work", "Work and jobs", "Study", "Study at school", "Hometown", "Workplaces"};
        for (int i = 0; i < names.length; i++) {
            // Builds six topics with ids 1 to 6, all at difficulty 1 and with no questions; only
            // the first entry leaves out the leading comma.
            topics.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"difficulty\":1,\"topic\":\"")
                    .append(names[i]).append("\",\"category_intro_path\":\"a\",\"category_intro_text\":\"t\",\"questions\":[]}");
        }
        // The assertion runs inside the callback, so a rejected import fails the test right here.
        repository.importJson("{\"sku_id\":\"x\",\"difficulties\":[{\"id\":1,\"level\":\"General\"}],"
                + "\"part_one\":{\"categories\":[" + topics + "]}}", true).subscribe(done -> assertTrue(done));

        // A student loses every Work topic, a worker loses every Study topic, and the third
        // profile loses both. Workplaces stays each time: a title that merely starts with the
        // letters of Work is kept, while Work followed by more words is left out.
        assertEquals(Arrays.asList("Study", "Study at school", "Hometown", "Workplaces"),
                partOneTopics("uz.spiral.ieltsspeaking.data.local.STUDENT_PROFILE"));
        assertEquals(Arrays.asList("Work", "Work and jobs", "Hometown", "Workplaces"),
                partOneTopics("uz.spiral.ieltsspeaking.data.local.WORKER_PROFILE"));
        assertEquals(Arrays.asList("Hometown", "Workplaces"),
                partOneTopics("uz.spiral.ieltsspeaking.data.local.NON_STUDENT_WORKER_PROFILE"));
    }
}
