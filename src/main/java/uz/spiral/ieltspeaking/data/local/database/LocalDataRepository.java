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
    private final AppDatabase database;
    private final String rawJsonPath;

    public LocalDataRepository(Context context) {
        // The database is named "app_db". The asset is read once, eagerly, when the repository is
        // built.
        this.database = Room.databaseBuilder(context, AppDatabase.class, "app_db").build();
        // importRawJson parses this value as JSON text, so it must hold the document itself rather
        // than a file location.
        this.rawJsonPath = AssetReader.readAsset(context, "raw_json");
    }

    /**
     * The JSON path is appended to CACHE_DIRECTORY with no separator added, the same way the
     * stored paths are built.
     */
    private boolean fileExists(String path) {
        File file = new File(StoragePaths.CACHE_DIRECTORY + path);
        return file.exists();
    }

    private void insertDifficulty(int i, String str) {
        TestTypeEntity difficultiesEntity = new TestTypeEntity();
        difficultiesEntity.id = i;
        difficultiesEntity.name = str;
        this.database.difficultyDao().insert(difficultiesEntity);
    }

    /**
     * Imports one content document. With z true, every entry is kept and paths point to bundled
     * raw resources. With z false, entries whose audio file is missing from the cache are skipped.
     * Logs any exception and returns a wrapped false, otherwise true.
     */
    public Observable<Boolean> importJson(String str2, boolean z) {
        // endTransaction() runs in finally on every path; setTransactionSuccessful() is reached only
        // when every insert succeeded.
        database.beginTransaction();
        try {
            JSONObject jSONObject = new JSONObject(str2);
            // Required: a document without sku_id throws, and the whole import returns false. Its
            // value is stored on every category row.
            String str7 = jSONObject.getString("sku_id");
            // Each section is optional; a missing key skips it silently.
            if (jSONObject.has("difficulties")) {
                JSONArray jSONArray = jSONObject.getJSONArray("difficulties");
                for (int i6 = 0; i6 < jSONArray.length(); i6++) {
                    JSONObject jSONObject4 = jSONArray.getJSONObject(i6);
                    insertDifficulty(jSONObject4.getInt("id"), jSONObject4.getString("level"));
                }
            }
            if (jSONObject.has("part_one")) {
                JSONArray jSONArray2 = jSONObject.getJSONObject("part_one").getJSONArray("categories");
                for (int i8 = 0; i8 < jSONArray2.length(); i8++) {
                    JSONObject jSONObject5 = jSONArray2.getJSONObject(i8);
                    int i9 = jSONObject5.getInt("id");
                    // A category whose intro audio is missing is dropped with all its questions. A
                    // missing question file drops only that question.
                    if (z || fileExists(jSONObject5.getString("category_intro_path"))) {
                        int i10 = jSONObject5.getInt("difficulty");
                        String str13 = jSONObject5.getString("topic");
                        String str14 = z ? "android.resource://uz.spiral.ieltspeaking/raw/" + jSONObject5.getString("category_intro_path") : StoragePaths.CACHE_DIRECTORY + jSONObject5.getString("category_intro_path");
                        insertPartOneCategory(i9, i10, str13, str14, jSONObject5.getString("category_intro_text"), str7);
                        JSONArray jSONArray3 = jSONObject5.getJSONArray("questions");
                        for (int i11 = 0; i11 < jSONArray3.length(); i11++) {
                            JSONObject jSONObject6 = jSONArray3.getJSONObject(i11);
                            if (z || fileExists(jSONObject6.getString("question_path"))) {
                                // The arguments land as name = audio path, speechPath = question
                                // text, difficultyId = priority.
                                insertPartOneQuestion(i9, z ? "android.resource://uz.spiral.ieltspeaking/raw/" + jSONObject6.getString("question_path") : StoragePaths.CACHE_DIRECTORY + jSONObject6.getString("question_path"), jSONObject6.getString("question_text"), jSONObject6.getInt("priority"));
                            }
                        }
                    }
                }
            }
            if (jSONObject.has("part_three")) {
                JSONArray jSONArray4 = jSONObject.getJSONObject("part_three").getJSONArray("categories");
                for (int i13 = 0; i13 < jSONArray4.length(); i13++) {
                    JSONObject jSONObject7 = jSONArray4.getJSONObject(i13);
                    int i14 = jSONObject7.getInt("id");
                    if (z || fileExists(jSONObject7.getString("category_intro_path"))) {
                        int i15 = jSONObject7.getInt("difficulty");
                        String str15 = jSONObject7.getString("topic");
                        String str16 = z ? "android.resource://uz.spiral.ieltspeaking/raw/" + jSONObject7.getString("category_intro_path") : StoragePaths.CACHE_DIRECTORY + jSONObject7.getString("category_intro_path");
                        insertPartThreeCategory(i14, i15, str15, str16, jSONObject7.getString("category_intro_text"), str7);
                        JSONArray jSONArray5 = jSONObject7.getJSONArray("questions");
                        for (int i16 = 0; i16 < jSONArray5.length(); i16++) {
                            JSONObject jSONObject8 = jSONArray5.getJSONObject(i16);
                            if (z || fileExists(jSONObject8.getString("question_path"))) {
                                // The category id is widened to long and stored in downloadTime.
                                // The audio path goes to filePath, the text to url and the
                                // priority to size.
                                insertPartThreeQuestion((long) i14, z ? "android.resource://uz.spiral.ieltspeaking/raw/" + jSONObject8.getString("question_path") : StoragePaths.CACHE_DIRECTORY + jSONObject8.getString("question_path"), jSONObject8.getString("question_text"), jSONObject8.getInt("priority"));
                            }
                        }
                    }
                }
            }
            if (jSONObject.has("part_two")) {
                // Part two is flat: questions have no category level, and each links to a part
                // three category through part_three_id.
                JSONArray jSONArray6 = jSONObject.getJSONObject("part_two").getJSONArray("questions");
                for (int i = 0; i < jSONArray6.length(); i++) {
                    JSONObject jSONObject9 = jSONArray6.getJSONObject(i);
                    if (z || fileExists(jSONObject9.getString("question_path"))) {
                        // question_text is a nested object here and is stored as its JSON string.
                        insertPartTwoCategory(jSONObject9.getInt("id"), jSONObject9.getInt("difficulty"), jSONObject9.getString("topic"), z ? "android.resource://uz.spiral.ieltspeaking/raw/" + jSONObject9.getString("question_path") : StoragePaths.CACHE_DIRECTORY + jSONObject9.getString("question_path"), jSONObject9.getJSONObject("question_text").toString(), str7, jSONObject9.getInt("part_three_id"));
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(exception);
            return Observable.just(false);
        } finally {
            database.endTransaction();
        }
        return Observable.just(true);
    }

    public Map<Integer, String> getDifficultyLevels() {
        // A later row with the same id overwrites an earlier one; an empty table gives an empty
        // map.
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
     * Column use: status = difficulty, title = topic, url = audio path, checkSum = intro text,
     * fileSize = sku_id. EntityMapper reads them back in the same way.
     */
    private void insertPartOneCategory(int i2, int i3, String str4, String str5, String str6, String str7) throws SQLiteConstraintException {
        PackageEntity categoriesEntity = new PackageEntity();
        categoriesEntity.id = i2;
        categoriesEntity.status = i3;
        categoriesEntity.title = str4;
        categoriesEntity.url = str5;
        categoriesEntity.checkSum = str6;
        categoriesEntity.fileSize = str7;
        this.database.partOneCategoryDao().insert(categoriesEntity);
    }

    public List<TestTypeEntity> getDifficultyEntities() {
        return this.database.difficultyDao().getAll();
    }

    /**
     * Returns false instead of throwing when the delete fails.
     */
    public boolean deleteTest(int i) {
        try {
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

    public void deletePartTwoLinks(int i) {
        this.database.customPartTwoDao().deleteById(i);
    }

    /**
     * Callers pass the audio path as name, the question text as speechPath and the priority as
     * difficultyId.
     */
    private void insertPartOneQuestion(int categoryId, String name, String speechPath, int difficultyId) throws SQLiteConstraintException {
        QuestionEntity questionEntity = new QuestionEntity();
        questionEntity.categoryId = categoryId;
        questionEntity.name = name;
        questionEntity.speechPath = speechPath;
        questionEntity.difficultyId = difficultyId;
        this.database.questionDao().insert(questionEntity);
    }

    /**
     * Stores the topic in url, the audio path in checkSum, the question JSON in title, sku_id in
     * price and the part three link in order. Returns the DAO's insert result.
     */
    private long insertPartTwoCategory(int id, int difficultyId, String name, String speechPath,
                                       String text, String checkSum, int partThreeCategoryId) throws SQLiteConstraintException {


        PackageDetailEntity entity = new PackageDetailEntity();
        entity.id = id;
        entity.url = name;
        entity.status = difficultyId;
        entity.checkSum = speechPath;
        entity.title = text;
        entity.order = partThreeCategoryId;
        entity.price = checkSum;
        return this.database.partTwoCategoryDao().insert(entity);

    }

    private void insertPartThreeQuestion(long downloadTime, String filePath, String url, int size) throws SQLiteConstraintException {
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.downloadTime = downloadTime;
        downloadEntity.filePath = filePath;
        downloadEntity.url = url;
        downloadEntity.size = size;
        this.database.partThreeQuestionDao().insert(downloadEntity);
    }

    public List<PackageEntity> getPartOneCategoryList() {
        return this.database.partOneCategoryDao().getAll();
    }

    public void insertTestPart(TestPartEntity testPartsEntity) {
        this.database.recordingDao().insert(testPartsEntity);
    }

    public void insertTestParts(TestPartEntity[] testPartsEntityArr) {
        this.database.recordingDao().insertAll(testPartsEntityArr);
    }

    public List<ResultEntity> getPartThreeQuestionList() {
        return this.database.partThreeCategoryDao().getAll();
    }

    /**
     * Stores the difficulty in order, topic in name, audio path in text, intro text in note and
     * sku_id in answer.
     */
    private long insertPartThreeCategory(int i, int i2, String str3, String str4, String str5, String str6) throws SQLiteConstraintException {
        ResultEntity categoriesEntity = new ResultEntity();
        categoriesEntity.id = i;
        categoriesEntity.order = i2;
        categoriesEntity.name = str3;
        categoriesEntity.text = str4;
        categoriesEntity.note = str5;
        categoriesEntity.answer = str6;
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

    public void updateRecordingTitle(int i, String str) {
        this.database.recordingDao().setValue(i, str);
    }

    /**
     * iArr names the parts whose existing links are cleared first: 1, 2 and 3; other values are
     * ignored. Deletion uses the incoming id, before any new test part row is made.
     */
    public Boolean saveCategoryChecks(ArrayList<CheckBaseCategoryModel> checkBaseCategoryModels, TestPartEntity testPartsEntity, int[] iArr) {
        int testPartId = testPartsEntity.id;
        this.database.beginTransaction();
        try {
            for (int i2 : iArr) {
                if (i2 == 1) {
                    this.database.customPartOneDao().deleteByTestId(testPartId);
                } else if (i2 != 2) {
                    if (i2 == 3) {
                        this.database.customPartThreeDao().deleteByTestId(testPartId);
                    }
                } else {
                    this.database.customPartTwoDao().deleteByTestId(testPartId);
                }
            }
            // With an empty list the deletions still run, and the method returns true.
            if (checkBaseCategoryModels.size() > 0) {
                // Id 0 marks an unsaved test part: it is inserted, and its new id is used for the
                // links.
                if (testPartId == 0) {
                    testPartId = (int) this.database.recordingDao().insertAndReturnId(testPartsEntity);
                }
                // Separate 1-based counters per part give each link its position within that part.
                // Example: models [one, two, one] store positions 1 and 2 for part one and 1 for
                // part two.
                int i3 = 0;
                int i4 = 0;
                int i5 = 0;
                for (Iterator iterator = checkBaseCategoryModels.iterator(); iterator.hasNext(); ) {
                    BaseCategoryModel baseCategoryModel = ((CheckBaseCategoryModel) iterator.next()).getBaseCategoryModel();
                    if (baseCategoryModel instanceof PartOneCategoryModel) {
                        i5++;
                        AudioTypeEntity customPartOneLinksEntity = new AudioTypeEntity();
                        customPartOneLinksEntity.testId = testPartId;
                        customPartOneLinksEntity.duration = i5;
                        customPartOneLinksEntity.partNumber = baseCategoryModel.id();
                        this.database.customPartOneDao().insert(customPartOneLinksEntity);
                    } else {
                        if (baseCategoryModel instanceof PartTwoCategoryModel) {
                            i4++;
                            BandScoreEntity customPartTwoLinksEntity = new BandScoreEntity();
                            customPartTwoLinksEntity.bandScore = i4;
                            customPartTwoLinksEntity.partNumber = baseCategoryModel.id();
                            customPartTwoLinksEntity.testId = testPartId;
                            this.database.customPartTwoDao().insert(customPartTwoLinksEntity);
                        } else if (baseCategoryModel instanceof PartThreeCategoryModel) {
                            i3++;
                            ScoreEntity customPartThreeLinksEntity = new ScoreEntity();
                            customPartThreeLinksEntity.score = i3;
                            customPartThreeLinksEntity.testId = testPartId;
                            customPartThreeLinksEntity.partNumber = baseCategoryModel.id();
                            this.database.customPartThreeDao().insert(customPartThreeLinksEntity);
                        }

                    }
                }
            }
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
            // Example: fileName "t1" stores "t1" along with the path EXAMINER_DIRECTORY +
            // "t1.mp3".
            this.database.examRecordDao().updateFields(id, fileName, StoragePaths.EXAMINER_DIRECTORY + fileName + ".mp3");
            this.database.setTransactionSuccessful();
            return Observable.just(true);
        } catch (Exception unused) {
            return Observable.just(false);
        } finally {
            this.database.endTransaction();
        }
    }

    public List<TestPartEntity> getRecordings() {
        return this.database.recordingDao().getAll();
    }

    public void deleteRecording(int i) {
        this.database.customPartThreeDao().deleteById(i);
    }

    /**
     * With z false, getNotStudyOrWork is always used. With z true, a null str throws
     * NullPointerException from hashCode().
     */
    public List<PackageEntity> getPartOneCategoriesByType(String str, boolean z) {
        if (z) {
            // 0 for the student profile, 1 for the worker profile, otherwise unmatched
            char c = 65535;
            int hashCode = str.hashCode();
            // Each hash match is confirmed with equals(), so only the two exact profile strings
            // pick a filtered query; anything else falls through to getNotStudyOrWork.
            if (hashCode != -1354153268) {
                if (hashCode == 1398702817 && str.equals("uz.spiral.ieltsspeaking.data.local.STUDENT_PROFILE")) {
                    c = 0;
                }
            } else if (str.equals("uz.spiral.ieltsspeaking.data.local.WORKER_PROFILE")) {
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
        return this.database.partOneCategoryDao().getNotStudyOrWork();
    }

    public List<AudioTypeEntity> getPartOneLinkById(int testId) {
        return this.database.customPartOneDao().getByTestId(testId);
    }

    public void deletePartOneLinks(int i) {
        this.database.customPartOneDao().deleteById(i);
    }

    public void insertPartOneLink(AudioTypeEntity customPartOneLinksEntity) {
        this.database.customPartOneDao().update(new AudioTypeEntity[]{customPartOneLinksEntity});
    }

    public List<BandScoreEntity> getPartTwoLinks(int i) {
        return this.database.customPartTwoDao().getByTestId(i);
    }

    public void insertPartTwoLink(BandScoreEntity customPartTwoLinksEntity) {
        this.database.customPartTwoDao().update(new BandScoreEntity[]{customPartTwoLinksEntity});
    }

    public List<ScoreEntity> getPartOneLinks(int i) {
        return this.database.customPartThreeDao().getByTestId(i);
    }

    public void insertPartThreeLink(ScoreEntity customPartThreeLinksEntity) {
        this.database.customPartThreeDao().update(new ScoreEntity[]{customPartThreeLinksEntity});
    }

    public List<PackageEntity> getPartOneCategoriesByTest(int testId) {
        return this.database.partOneCategoryDao().getByDifficulty(testId);
    }

    public List<QuestionEntity> getPartOneQuestions(int categoryId) {
        return this.database.questionDao().getByCategoryId(categoryId);
    }

    public List<ResultEntity> getPartTwoQuestions(int testTypeId) {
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

    public List<ProgressEntity> getPartThreeCategoriesByTest(int categoryId) {
        return this.database.partOneQuestionDao().getByRecordingId(categoryId);
    }

    public List<HistoryEntity> getPartThreeLinks(int categoryId) {
        return this.database.recordingPartTwoQuestionDao().getByRecordingId(categoryId);
    }

    public List<SettingEntity> getPartTwoLinksByTest(int categoryId) {
        return this.database.partThreeQuestionDao2().getByRecordingId(categoryId);
    }

    /**
     * z is true here: bundled resource paths are used, and cache files are not checked.
     */
    public Observable<Boolean> importRawJson() {
        return importJson(this.rawJsonPath, true);
    }

    /**
     * Empties all fourteen DAO tables, bundled content and saved tests alike, one DAO call at a
     * time.
     */
    public void clearAll() {
        this.database.difficultyDao().deleteAll();
        this.database.partOneCategoryDao().deleteAll();
        this.database.questionDao().deleteAll();
        this.database.partTwoCategoryDao().deleteAll();
        this.database.partThreeCategoryDao().deleteAll();
        this.database.partThreeQuestionDao().deleteAll();
        this.database.recordingDao().deleteAll();
        this.database.customPartThreeDao().deleteAll();
        this.database.customPartTwoDao().deleteAll();
        this.database.customPartOneDao().deleteAll();
        this.database.examRecordDao().deleteAll();
        this.database.partOneQuestionDao().deleteAll();
        this.database.recordingPartTwoQuestionDao().deleteAll();
        this.database.partThreeQuestionDao2().deleteAll();
    }

    public int insertTest(RecordingEntity testsEntity) {
        return this.database.examRecordDao().update(testsEntity);
    }

    /**
     * No catch: an exception propagates after endTransaction() runs, and true is returned only when every
     * insert finished.
     */
    public boolean saveTestWithCategories(RecordingsModel testHolder, TestModel holder) {
        try {
            this.database.beginTransaction();
            // The new recording id is narrowed to int for every link row below.
            long insert = this.database.examRecordDao().insert(EntityMapper.toRecordingEntity(testHolder));
            for (PartOneCategoryModel partOneCategoryModel : holder.getPartOneCategoryModels()) {
                ProgressEntity progressEntity = new ProgressEntity();
                progressEntity.partId = (int) insert;
                progressEntity.value = partOneCategoryModel.id();
                this.database.partOneQuestionDao().insert(progressEntity);
            }
            for (PartTwoCategoryModel partTwoCategoryModel : holder.getPartTwoCategoryModels()) {
                HistoryEntity historyEntity = new HistoryEntity();
                historyEntity.categoryId = (int) insert;
                historyEntity.order = partTwoCategoryModel.id();
                this.database.recordingPartTwoQuestionDao().insert(historyEntity);
            }
            for (PartThreeCategoryModel partThreeCategoryModel : holder.getPartThreeCategoryModels()) {
                SettingEntity testPart3CategoriesEntity = new SettingEntity();
                testPart3CategoriesEntity.partId = (int) insert;
                testPart3CategoriesEntity.count = partThreeCategoryModel.id();
                this.database.partThreeQuestionDao2().insert(testPart3CategoriesEntity);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return true;

    }
}
