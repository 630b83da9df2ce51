/*
 * Wraps one Room database named app_db and acts as the read and write layer over it. importJson,
 * which importRawJson feeds with the bundled asset text, fills the difficulty, category and
 * question tables; each private insert helper builds one entity and passes it to a DAO.
 * saveCategoryChecks stores a custom test as ordered link rows per part, and
 * saveTestWithCategories stores a recording plus links to the categories it used. These three
 * methods each wrap their writes in one transaction, and the Observable-returning methods do their
 * work when called and only wrap the result.
 */
package uz.spiral.ieltspeaking.data.local.database;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

import uz.spiral.ieltspeaking.data.local.database.entity.AudioTypeEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.BandScoreEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.DownloadEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.HistoryEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageDetailEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ProgressEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.QuestionEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.RecordingEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ResultEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ScoreEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.SettingEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.TestPartEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.TestTypeEntity;
import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartOneCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartThreeCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartTwoCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;
import uz.spiral.ieltspeaking.persistence.StoragePaths;
import uz.spiral.ieltspeaking.util.AssetReader;

public class LocalDataRepository {
    /**
     * Every method shares this one instance; the transactional methods call beginTransaction and
     * endTransaction on it directly.
     */
    private final AppDatabase database;
    private final String rawJsonPath;

    public LocalDataRepository(Context context) {
        // Each repository builds its own database object; the factory below makes a new
        // repository, and so a new build, on every get().
        this.database = Room.databaseBuilder(context, AppDatabase.class, "app_db").build();
        // importRawJson later passes this value to importJson as JSON text, so it must hold the
        // document content itself. It is read once, here in the constructor.
        this.rawJsonPath = AssetReader.readAsset(context, "raw_json");
    }

    private boolean fileExists(String path) {
        // The path is appended to CACHE_DIRECTORY with no separator added. This is the same join
        // importJson uses for stored paths, so the file checked and the path stored match.
        File file = new File(StoragePaths.CACHE_DIRECTORY + path);
        return file.exists();
    }

    /**
     * Builds a TestTypeEntity from an id and a level name; importJson calls it once for each entry
     * of the difficulties array.
     */
    private void insertDifficulty(int id, String name) {
        TestTypeEntity difficultiesEntity = new TestTypeEntity();
        difficultiesEntity.id = id;
        difficultiesEntity.name = name;
        this.database.difficultyDao().insert(difficultiesEntity);
    }

    /**
     * Imports one content document. With bundled true, every entry is kept and paths point to bundled
     * raw resources. With bundled false, entries whose audio file is missing from the cache are skipped.
     * Logs any exception and returns a wrapped false, otherwise true.
     */
    public Observable<Boolean> importJson(String json, boolean bundled) {
        // endTransaction() runs in finally on every path; setTransactionSuccessful() is reached only
        // when every insert succeeded.
        database.beginTransaction();
        // Parsing and inserts happen here, on the calling thread. The returned Observable only
        // carries the finished result, so subscribing does not run the import again.
        try {
            JSONObject document = new JSONObject(json);
            // sku_id is required: getString throws if it is missing, which aborts the import
            // before any row is written. The value is stored on every category row.
            String skuId = document.getString("sku_id");
            // Each section is optional and an absent key skips it. A section that is present but
            // lacks a required field throws and rolls everything back.
            if (document.has("difficulties")) {
                JSONArray difficulties = document.getJSONArray("difficulties");
                for (int i = 0; i < difficulties.length(); i++) {
                    JSONObject difficulty = difficulties.getJSONObject(i);
                    // Each difficulty entry needs an integer id and a level string; the level text
                    // becomes the name column.
                    insertDifficulty(difficulty.getInt("id"), difficulty.getString("level"));
                }
            }
            if (document.has("part_one")) {
                JSONArray categories = document.getJSONObject("part_one").getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    int categoryId = category.getInt("id");
                    // A category whose intro audio is missing from the cache is skipped with all
                    // its questions, because its question array is never read.
                    if (bundled || fileExists(category.getString("category_intro_path"))) {
                        int difficultyId = category.getInt("difficulty");
                        String topic = category.getString("topic");
                        String introPath = bundled ? "android.resource://uz.spiral.ieltspeaking/raw/" + category.getString("category_intro_path") : StoragePaths.CACHE_DIRECTORY + category.getString("category_intro_path");
                        insertPartOneCategory(categoryId, difficultyId, topic, introPath, category.getString("category_intro_text"), skuId);
                        // Once a category is kept, questions is required; a missing array throws
                        // and aborts the import.
                        JSONArray questions = category.getJSONArray("questions");
                        for (int j = 0; j < questions.length(); j++) {
                            JSONObject question = questions.getJSONObject(j);
                            // Questions are checked one by one, so a kept category can end up with
                            // only some of its questions.
                            if (bundled || fileExists(question.getString("question_path"))) {
                                insertPartOneQuestion(categoryId, bundled ? "android.resource://uz.spiral.ieltspeaking/raw/" + question.getString("question_path") : StoragePaths.CACHE_DIRECTORY + question.getString("question_path"), question.getString("question_text"), question.getInt("priority"));
                            }
                        }
                    }
                }
            }
            if (document.has("part_three")) {
                JSONArray categories = document.getJSONObject("part_three").getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    int categoryId = category.getInt("id");
                    // Same rule as part one: the intro audio decides whether the category and its
                    // questions are imported.
                    if (bundled || fileExists(category.getString("category_intro_path"))) {
                        int difficultyId = category.getInt("difficulty");
                        String topic = category.getString("topic");
                        String introPath = bundled ? "android.resource://uz.spiral.ieltspeaking/raw/" + category.getString("category_intro_path") : StoragePaths.CACHE_DIRECTORY + category.getString("category_intro_path");
                        // Part three categories go to their own table with the same column use as
                        // part one, except that the topic is stored in name.
                        insertPartThreeCategory(categoryId, difficultyId, topic, introPath, category.getString("category_intro_text"), skuId);
                        JSONArray questions = category.getJSONArray("questions");
                        for (int j = 0; j < questions.length(); j++) {
                            JSONObject question = questions.getJSONObject(j);
                            if (bundled || fileExists(question.getString("question_path"))) {
                                // The category id is widened to long for categoryId.
                                // The audio path goes to questionPath and the text to questionText.
                                insertPartThreeQuestion((long) categoryId, bundled ? "android.resource://uz.spiral.ieltspeaking/raw/" + question.getString("question_path") : StoragePaths.CACHE_DIRECTORY + question.getString("question_path"), question.getString("question_text"), question.getInt("priority"));
                            }
                        }
                    }
                }
            }
            if (document.has("part_two")) {
                // Part two has no category level: each entry of questions becomes one category
                // row.
                JSONArray questions = document.getJSONObject("part_two").getJSONArray("questions");
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject question = questions.getJSONObject(i);
                    // When bundled is false, each part two entry needs its own audio file in the
                    // cache.
                    if (bundled || fileExists(question.getString("question_path"))) {
                        // question_text here is a JSON object, stored as its toString() text;
                        // part_three_id links the row to a part three category id.
                        insertPartTwoCategory(question.getInt("id"), question.getInt("difficulty"), question.getString("topic"), bundled ? "android.resource://uz.spiral.ieltspeaking/raw/" + question.getString("question_path") : StoragePaths.CACHE_DIRECTORY + question.getString("question_path"), question.getJSONObject("question_text").toString(), skuId, question.getInt("part_three_id"));
                    }
                }
            }
            // Without this mark, the endTransaction in finally discards every row this call
            // inserted, including difficulties from earlier sections.
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            // The stack trace is printed and the exception is reported to Crashlytics before the
            // false result is built.
            exception.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(exception);
            // The finally block still runs before this return, ending the uncommitted transaction.
            return Observable.just(false);
        } finally {
            database.endTransaction();
        }
        // Reached only after the transaction has been committed.
        return Observable.just(true);
    }

    public Map<Integer, String> getDifficultyLevels() {
        // Keys are difficulty ids and values are level names; an empty table gives an empty map.
        HashMap hashMap = new HashMap();
        for (TestTypeEntity difficultiesEntity : this.database.difficultyDao().getAll()) {
            hashMap.put(Integer.valueOf(difficultiesEntity.id), difficultiesEntity.name);
        }
        return hashMap;
    }

    public String getDifficultyLevel(int i) {
        return this.database.difficultyDao().getLevel(i);
    }

    public PackageEntity getPartOneCategory(int i) {
        return this.database.partOneCategoryDao().getById(i);
    }

    /**
     * Column use: difficultyId = difficulty, title = topic, startSpeechPath = audio path, startSpeechText = intro text,
     * skuId = sku_id. EntityMapper reads them back in the same way.
     */
    private void insertPartOneCategory(int id, int difficultyId, String topic, String introPath, String introText, String skuId) throws SQLiteConstraintException {
        PackageEntity categoriesEntity = new PackageEntity();
        categoriesEntity.id = id;
        categoriesEntity.difficultyId = difficultyId;
        categoriesEntity.title = topic;
        categoriesEntity.startSpeechPath = introPath;
        categoriesEntity.startSpeechText = introText;
        categoriesEntity.skuId = skuId;
        this.database.partOneCategoryDao().insert(categoriesEntity);
    }

    public List<TestTypeEntity> getDifficultyEntities() {
        return this.database.difficultyDao().getAll();
    }

    /**
     * Returns true whenever no exception occurred, whether or not a row with that id existed.
     */
    public boolean deleteTest(int i) {
        try {
            // The delete runs in its own transaction, committed only if deleteById returns without
            // throwing.
            this.database.beginTransaction();
            this.database.examRecordDao().deleteById(i);
            this.database.setTransactionSuccessful();
            return true;
        } catch (Exception unused) {
            return false;
        } finally {
            this.database.endTransaction();
        }
    }

    public void deletePartTwoLink(int id) {
        this.database.customPartTwoDao().deleteById(id);
    }

    /**
     * Callers pass the audio path as questionPath, the question text as questionText and the priority as
     * priority.
     */
    private void insertPartOneQuestion(int categoryId, String questionPath, String questionText, int priority) throws SQLiteConstraintException {
        QuestionEntity questionEntity = new QuestionEntity();
        questionEntity.categoryId = categoryId;
        questionEntity.questionPath = questionPath;
        questionEntity.questionText = questionText;
        questionEntity.priority = priority;
        this.database.questionDao().insert(questionEntity);
    }

    /**
     * Stores the topic in categoryName, the audio path in questionPath, the question JSON in questionText, sku_id in
     * skuId and the part three link in partThreeCategoryId. Returns the DAO's insert result.
     */
    private long insertPartTwoCategory(int id, int difficultyId, String categoryName, String questionPath,
                                       String questionText, String skuId, int partThreeCategoryId) throws SQLiteConstraintException {


        PackageDetailEntity entity = new PackageDetailEntity();
        entity.id = id;
        entity.categoryName = categoryName;
        entity.difficultyId = difficultyId;
        entity.questionPath = questionPath;
        entity.questionText = questionText;
        entity.partThreeCategoryId = partThreeCategoryId;
        entity.skuId = skuId;
        // The DAO's insert result is returned, but importJson ignores it.
        return this.database.partTwoCategoryDao().insert(entity);

    }

    private void insertPartThreeQuestion(long categoryId, String questionPath, String questionText, int priority) throws SQLiteConstraintException {
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.categoryId = categoryId;
        downloadEntity.questionPath = questionPath;
        downloadEntity.questionText = questionText;
        downloadEntity.priority = priority;
        this.database.partThreeQuestionDao().insert(downloadEntity);
    }

    public List<PackageEntity> getPartOneCategoryList() {
        return this.database.partOneCategoryDao().getAll();
    }

    public void deleteCustomTest(TestPartEntity testPartsEntity) {
        this.database.customTestDao().delete(testPartsEntity);
    }

    public void updateCustomTests(TestPartEntity[] testPartsEntityArr) {
        this.database.customTestDao().update(testPartsEntityArr);
    }

    public List<ResultEntity> getPartThreeCategories() {
        return this.database.partThreeCategoryDao().getAll();
    }

    /**
     * Stores the difficulty in difficultyId, topic in name, audio path in startSpeechPath, intro text in startSpeechText and
     * sku_id in skuId.
     */
    private long insertPartThreeCategory(int id, int difficultyId, String topic, String introPath, String introText, String skuId) throws SQLiteConstraintException {
        ResultEntity categoriesEntity = new ResultEntity();
        categoriesEntity.id = id;
        categoriesEntity.difficultyId = difficultyId;
        categoriesEntity.name = topic;
        categoriesEntity.startSpeechPath = introPath;
        categoriesEntity.startSpeechText = introText;
        categoriesEntity.skuId = skuId;
        return this.database.partThreeCategoryDao().insert(categoriesEntity);
    }

    public ResultEntity getPartThreeCategory(int i) {
        return this.database.partThreeCategoryDao().getById(i);
    }

    public PackageDetailEntity getPartTwoCategory(int i) {
        return this.database.partTwoCategoryDao().getById(i);
    }

    public List<RecordingEntity> getTests() {
        return this.database.examRecordDao().getAll();
    }

    public RecordingEntity getTest(int i) {
        return this.database.examRecordDao().getById(i);
    }

    public void renameCustomTest(int id, String name) {
        this.database.customTestDao().updateName(id, name);
    }

    /**
     * parts names the parts whose existing links are cleared first: 1, 2 and 3; other values are
     * ignored. Deletion uses the incoming id, before any new test part row is made.
     */
    public Boolean saveCategoryChecks(ArrayList<CheckBaseCategoryModel> checkBaseCategoryModels, TestPartEntity testPartsEntity, int[] parts) {
        // An id of 0 marks a test part not yet stored. A new row is created below only if at least
        // one category is checked.
        int testPartId = testPartsEntity.id;
        this.database.beginTransaction();
        try {
            // Parts 1 and 3 clear their own link tables; 2 falls to the final else branch and
            // clears part two links.
            for (int part : parts) {
                if (part == 1) {
                    this.database.customPartOneDao().deleteByTestId(testPartId);
                } else if (part != 2) {
                    if (part == 3) {
                        this.database.customPartThreeDao().deleteByTestId(testPartId);
                    }
                } else {
                    this.database.customPartTwoDao().deleteByTestId(testPartId);
                }
            }
            // With an empty list only the deletions above run, and no test part row is created.
            if (checkBaseCategoryModels.size() > 0) {
                if (testPartId == 0) {
                    // The generated long id is narrowed to int because testPartId is an int.
                    testPartId = (int) this.database.customTestDao().insertAndReturnId(testPartsEntity);
                }
                // Each part keeps its own 1-based order counter. Example: checked models [part one
                // A, part two B, part one C, part three D] give A order 1, C order 2, B order 1
                // and D order 1.
                int partThreeOrder = 0;
                int partTwoOrder = 0;
                int partOneOrder = 0;
                // Iteration follows list order, which therefore sets each part's order values.
                for (Iterator iterator = checkBaseCategoryModels.iterator(); iterator.hasNext(); ) {
                    BaseCategoryModel baseCategoryModel = ((CheckBaseCategoryModel) iterator.next()).getBaseCategoryModel();
                    // Models of any other BaseCategoryModel subclass match no branch and are
                    // skipped without error.
                    if (baseCategoryModel instanceof PartOneCategoryModel) {
                        partOneOrder++;
                        AudioTypeEntity customPartOneLinksEntity = new AudioTypeEntity();
                        customPartOneLinksEntity.testId = testPartId;
                        customPartOneLinksEntity.order = partOneOrder;
                        customPartOneLinksEntity.categoryId = baseCategoryModel.id();
                        this.database.customPartOneDao().insert(customPartOneLinksEntity);
                    } else {
                        if (baseCategoryModel instanceof PartTwoCategoryModel) {
                            partTwoOrder++;
                            BandScoreEntity customPartTwoLinksEntity = new BandScoreEntity();
                            customPartTwoLinksEntity.order = partTwoOrder;
                            customPartTwoLinksEntity.categoryId = baseCategoryModel.id();
                            customPartTwoLinksEntity.testId = testPartId;
                            this.database.customPartTwoDao().insert(customPartTwoLinksEntity);
                        } else if (baseCategoryModel instanceof PartThreeCategoryModel) {
                            partThreeOrder++;
                            ScoreEntity customPartThreeLinksEntity = new ScoreEntity();
                            customPartThreeLinksEntity.order = partThreeOrder;
                            customPartThreeLinksEntity.testId = testPartId;
                            customPartThreeLinksEntity.categoryId = baseCategoryModel.id();
                            this.database.customPartThreeDao().insert(customPartThreeLinksEntity);
                        }

                    }
                }
            }
            // Commits the deletions and all inserted links together.
            this.database.setTransactionSuccessful();
            return Boolean.valueOf(true);
        } catch (Exception unused) {
            return Boolean.valueOf(false);
        } finally {
            this.database.endTransaction();
        }
    }

    public Observable<Boolean> saveRecordingFile(int id, String fileName) {
        try {
            this.database.beginTransaction();
            // The name is stored as given and the path is built from it. Example: fileName answer1
            // gives EXAMINER_DIRECTORY followed by answer1.mp3.
            this.database.examRecordDao().updateFields(id, fileName, StoragePaths.EXAMINER_DIRECTORY + fileName + ".mp3");
            this.database.setTransactionSuccessful();
            return Observable.just(true);
        } catch (Exception unused) {
            // Runs at call time like importJson; the finally block ends the transaction before
            // either Observable is returned.
            return Observable.just(false);
        } finally {
            this.database.endTransaction();
        }
    }

    public List<TestPartEntity> getCustomTests() {
        return this.database.customTestDao().getAll();
    }

    public void deletePartThreeLink(int id) {
        this.database.customPartThreeDao().deleteById(id);
    }

    /**
     * With filter false, getNotStudyOrWork is always used. With filter true, a null profile throws
     * NullPointerException from hashCode().
     */
    public List<PackageEntity> getPartOneCategoriesByType(String profile, boolean filter) {
        if (filter) {
            // 0 for the student profile, 1 for the worker profile, otherwise unmatched
            char c = 65535;
            // The hash comparison gates each equals call. A profile that matches neither constant
            // leaves c at its marker and falls through to getNotStudyOrWork.
            int hashCode = profile.hashCode();
            if (hashCode != -1354153268) {
                if (hashCode == 1398702817 && profile.equals("uz.spiral.ieltsspeaking.data.local.STUDENT_PROFILE")) {
                    c = 0;
                }
            } else if (profile.equals("uz.spiral.ieltsspeaking.data.local.WORKER_PROFILE")) {
                c = 1;
            }
            if (c == 0) {
                return this.database.partOneCategoryDao().getNotWork();
            }
            if (c == 1) {
                return this.database.partOneCategoryDao().getNotStudy();
            }
            return this.database.partOneCategoryDao().getNotStudyOrWork();
        }
        // With filter false the profile is never read, so null is accepted here.
        return this.database.partOneCategoryDao().getNotStudyOrWork();
    }

    public List<AudioTypeEntity> getPartOneLinks(int testId) {
        return this.database.customPartOneDao().getByTestId(testId);
    }

    public void deletePartOneLink(int id) {
        this.database.customPartOneDao().deleteById(id);
    }

    public void updatePartOneLink(AudioTypeEntity customPartOneLinksEntity) {
        this.database.customPartOneDao().update(new AudioTypeEntity[]{customPartOneLinksEntity});
    }

    public List<BandScoreEntity> getPartTwoLinks(int i) {
        return this.database.customPartTwoDao().getByTestId(i);
    }

    public void updatePartTwoLink(BandScoreEntity customPartTwoLinksEntity) {
        this.database.customPartTwoDao().update(new BandScoreEntity[]{customPartTwoLinksEntity});
    }

    public List<ScoreEntity> getPartThreeLinks(int id) {
        return this.database.customPartThreeDao().getByTestId(id);
    }

    public void updatePartThreeLink(ScoreEntity customPartThreeLinksEntity) {
        this.database.customPartThreeDao().update(new ScoreEntity[]{customPartThreeLinksEntity});
    }

    public List<PackageEntity> getPartOneCategoriesByTest(int testId) {
        // testId is passed to getByDifficulty, so it is matched as a difficulty id.
        return this.database.partOneCategoryDao().getByDifficulty(testId);
    }

    public List<QuestionEntity> getPartOneQuestions(int categoryId) {
        return this.database.questionDao().getByCategoryId(categoryId);
    }

    public List<ResultEntity> getPartThreeCategoriesByTest(int testTypeId) {
        return this.database.partThreeCategoryDao().getByDifficulty(testTypeId);
    }

    public List<DownloadEntity> getPartThreeQuestions(int categoryId) {
        return this.database.partThreeQuestionDao().getByCategory(categoryId);
    }

    public List<PackageDetailEntity> getPartTwoCategoriesByTest(int testTypeId) {
        return this.database.partTwoCategoryDao().getByDifficulty(testTypeId);
    }

    public List<PackageDetailEntity> getPartTwoCategories() {
        return this.database.partTwoCategoryDao().getAll();
    }

    public List<ProgressEntity> getRecordingPartOneLinks(int recordingId) {
        return this.database.recordingPartOneQuestionDao().getByRecordingId(recordingId);
    }

    public List<HistoryEntity> getRecordingPartTwoLinks(int recordingId) {
        return this.database.recordingPartTwoQuestionDao().getByRecordingId(recordingId);
    }

    public List<SettingEntity> getRecordingPartThreeLinks(int recordingId) {
        return this.database.recordingPartThreeQuestionDao().getByRecordingId(recordingId);
    }

    /**
     * bundled is true here: bundled resource paths are used, and cache files are not checked.
     */
    public Observable<Boolean> importRawJson() {
        // rawJsonPath is the asset text read in the constructor, so each call parses it again and
        // inserts its rows again.
        return importJson(this.rawJsonPath, true);
    }

    public void clearAll() {
        // There is no transaction here: each deleteAll commits on its own, and if one throws, the
        // ones after it do not run.
        this.database.difficultyDao().deleteAll();
        this.database.partOneCategoryDao().deleteAll();
        this.database.questionDao().deleteAll();
        this.database.partTwoCategoryDao().deleteAll();
        this.database.partThreeCategoryDao().deleteAll();
        this.database.partThreeQuestionDao().deleteAll();
        this.database.customTestDao().deleteAll();
        this.database.customPartThreeDao().deleteAll();
        this.database.customPartTwoDao().deleteAll();
        this.database.customPartOneDao().deleteAll();
        this.database.examRecordDao().deleteAll();
        this.database.recordingPartOneQuestionDao().deleteAll();
        this.database.recordingPartTwoQuestionDao().deleteAll();
        this.database.recordingPartThreeQuestionDao().deleteAll();
    }

    public int deleteTest(RecordingEntity testsEntity) {
        // Unlike deleteTest(int), no transaction is opened and the DAO's int result is returned as
        // is.
        return this.database.examRecordDao().delete(testsEntity);
    }

    /**
     * No catch: an exception propagates after endTransaction() runs, and true is returned only when every
     * insert finished.
     */
    public boolean saveTestWithCategories(RecordingsModel recording, TestModel test) {
        try {
            this.database.beginTransaction();
            // The recording must be inserted first because every link row below needs its
            // generated id.
            long recordingId = this.database.examRecordDao().insert(EntityMapper.toRecordingEntity(recording));
            // Each category in the three lists becomes one link row; empty lists add no rows.
            for (PartOneCategoryModel partOneCategoryModel : test.getPartOneCategoryModels()) {
                ProgressEntity progressEntity = new ProgressEntity();
                // The long id is narrowed to int for each link row's recordingId.
                progressEntity.recordingId = (int) recordingId;
                progressEntity.categoryId = partOneCategoryModel.id();
                this.database.recordingPartOneQuestionDao().insert(progressEntity);
            }
            for (PartTwoCategoryModel partTwoCategoryModel : test.getPartTwoCategoryModels()) {
                HistoryEntity historyEntity = new HistoryEntity();
                historyEntity.recordingId = (int) recordingId;
                historyEntity.categoryId = partTwoCategoryModel.id();
                this.database.recordingPartTwoQuestionDao().insert(historyEntity);
            }
            for (PartThreeCategoryModel partThreeCategoryModel : test.getPartThreeCategoryModels()) {
                SettingEntity testPart3CategoriesEntity = new SettingEntity();
                testPart3CategoriesEntity.recordingId = (int) recordingId;
                testPart3CategoriesEntity.categoryId = partThreeCategoryModel.id();
                this.database.recordingPartThreeQuestionDao().insert(testPart3CategoriesEntity);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return true;

    }
}
