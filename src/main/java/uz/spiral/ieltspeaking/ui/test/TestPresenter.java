/*
 * Assembles the ordered list of audio clips for a speaking test and saves the finished recording,
 * doing database and file work on an IO thread and reporting to a TestView on the main thread.
 * Callers first set the load type, the practice mode and, where it applies, a filter id or a saved
 * TestModel. loadAudios then goes through buildAudios to one of the build methods. Each build
 * method appends clips in playback order to the shared audios list through addAudio and
 * addStageAudio, and records the chosen topics in testModel, which saveRecording later stores. A
 * successful list is cached in audioList, so later loadAudios calls reuse it.
 */
package uz.spiral.ieltspeaking.ui.test;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import uz.spiral.ieltspeaking.commons.CustomRuntimeException;
import uz.spiral.ieltspeaking.commons.NotEnoughQuestionsException;
import uz.spiral.ieltspeaking.data.local.database.EntityMapper;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.entity.AudioTypeEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.BandScoreEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.DownloadEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageDetailEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.QuestionEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ResultEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ScoreEntity;
import uz.spiral.ieltspeaking.data.local.model.Audio;
import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartOneCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartThreeCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartTwoCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.storage.FileHelper;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.persistence.ExamStage;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.persistence.StoragePaths;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;
import uz.spiral.ieltspeaking.util.SpeakingUtils;

public class TestPresenter extends BasePresenter<TestView> {

    /**
     * Topic picked by buildPartTwo. In a full exam buildPartThree reads its partThreeCategoryId,
     * so part two must be built first.
     */
    private PackageDetailEntity partTwoCategory;
    private PracticeMode examType;
    /**
     * Maps a difficulty id to its label. It is loaded once by loadDifficultyLevels and passed to
     * EntityMapper for each topic model.
     */
    private Map<Integer, String> difficultyLevels;
    /**
     * Clips appended in playback order by addAudio. The list is created in loadAudios and emptied
     * only when a load fails.
     */
    private ArrayList<Audio> audios;
    /**
     * Holds the last successful clip list or the failure message. When it has a value, loadAudios
     * hands it straight to the view without rebuilding.
     */
    ValueHolder<ArrayList<Audio>> audioList;
    private LocalDataRepository database;
    private FileHelper fileHelper;
    private PreferenceHelper storage;
    private AppSettings settings;
    private boolean isTestReady;
    private TestModel testModel;
    private Random random;
    private int filterId;
    /**
     * These counts are read from AppSettings once, in the constructor, so changing the settings
     * later does not affect a presenter that already exists.
     */
    private final int partOneCategoriesCount;
    private final int partThreeQuestionsCount;
    private final int partOneQuestionsCount;
    private final boolean soundEnabled;
    /**
     * Fixed at 0 by the constructor, so the part lookups below take their by-type or all-topics
     * query rather than the by-test one.
     */
    private final int testId;
    /**
     * Chooses between buildFromTestModel and the examType-driven builders. loadAudios fails with
     * an error when it is unset.
     */
    private LoadType loadType;

    enum LoadType {
        TEST_MODEL, TEST_TYPE
    }

    public TestPresenter(DependencyHolder dependencyHolder) {
        this.database = dependencyHolder.getDatabase();
        this.fileHelper = dependencyHolder.getFileHelper();
        this.storage = dependencyHolder.getPreferences();
        this.settings = dependencyHolder.getSettings();
        this.isTestReady = false;
        this.testModel = new TestModel();
        this.random = new Random();
        this.partOneQuestionsCount = this.settings.getPartOneQuestionsCount();
        this.partOneCategoriesCount = this.settings.getPartOneCategoriesCount();
        this.partThreeQuestionsCount = this.settings.getPartThreeQuestionsCount();
        this.soundEnabled = this.settings.isIntroductionsEnabled();
        this.testId = 0;
    }

    /**
     * Builds a test from the topics linked to filterId and covers only the parts that have links.
     * It may queue several part two topics, each followed by its own preparation-over and end
     * clips. A part one or part three topic with fewer questions than the configured count stops
     * the whole load with a settings message.
     */
    private void buildCustomTest() {
        List<AudioTypeEntity> partOneLinks = this.database.getPartOneLinks(this.filterId);
        if (partOneLinks.size() > 0) {
            addStageAudio(ExamStage.PART_ONE_INTRO);
            List<PartOneCategoryModel> partOneModels = new ArrayList<>();
            for (AudioTypeEntity audioTypeEntity : partOneLinks) {
                PackageEntity category = this.database.getPartOneCategory(audioTypeEntity.categoryId);
                partOneModels.add(EntityMapper.toPartOneCategoryModel(category, this.difficultyLevels.get(Integer.valueOf(category.difficultyId))));
                addAudio(category.startSpeechPath, ExamStage.PART_ONE_CATEGORY_INTRO, category.startSpeechText);
                List<QuestionEntity> questions = this.database.getPartOneQuestions(category.id);
                try {
                    // For example, with partOneQuestionsCount 4 and a topic holding 3 questions,
                    // this throws, and the catch logs it and rethrows it as the message the view
                    // shows.
                    if (questions.size() < this.partOneQuestionsCount) {
                        throw new NotEnoughQuestionsException("PART_ONE_QUESTIONS_COUNT is " + this.partOneQuestionsCount + " questionsEntityList size is " + questions.size());
                    }
                    List<QuestionEntity> picked = SpeakingUtils.pickPartQuestions(questions, this.partOneQuestionsCount);
                    for (int i = 0; i < picked.size(); i++) {
                        addAudio(picked.get(i).questionPath, ExamStage.PART_ONE_QUESTION, picked.get(i).questionText);
                    }
                } catch (NotEnoughQuestionsException exception) {
                    com.crashlytics.android.Crashlytics.logException(exception);
                    throw new CustomRuntimeException("Not enough questions found for some Part 1 topics. Change part 1 settings");
                }
                // Set on every pass with the same growing list, so the stored models always match
                // the topics added so far.
                this.testModel.setPartOneCategoryModels(partOneModels);
            }
            addStageAudio(ExamStage.PART_ONE_END);
        }
        List<BandScoreEntity> partTwoLinks = this.database.getPartTwoLinks(this.filterId);
        if (partTwoLinks.size() > 0) {
            List<PartTwoCategoryModel> partTwoModels = new ArrayList<>();
            addStageAudio(ExamStage.PART_TWO_INTRO);
            for (BandScoreEntity bandScoreEntity : partTwoLinks) {
                PackageDetailEntity category = this.database.getPartTwoCategory(bandScoreEntity.categoryId);
                partTwoModels.add(EntityMapper.toPartTwoCategoryModel(category, this.difficultyLevels.get(Integer.valueOf(category.difficultyId))));
                addAudio(category.questionPath, ExamStage.PART_TWO_QUESTION, category.questionText);
                addStageAudio(ExamStage.PART_TWO_PREPARATION_TIME_UP);
                addStageAudio(ExamStage.PART_TWO_END);
            }
            this.testModel.setPartTwoCategoryModels(partTwoModels);
        }
        List<ScoreEntity> partThreeLinks = this.database.getPartThreeLinks(this.filterId);
        if (partThreeLinks.size() > 0) {
            // The part three opening is added directly rather than through addStageAudio, and it
            // is left out entirely when introductions are off.
            if (this.soundEnabled) {
                addAudio("android.resource://uz.spiral.ieltspeaking/raw/part_three_intro", ExamStage.PART_THREE_INTRO, "In the third part, I would like to discuss with you about more abstract issues and ideas.");
            }
            List<PartThreeCategoryModel> partThreeModels = new ArrayList<>();
            for (ScoreEntity scoreEntity : partThreeLinks) {
                ResultEntity category = this.database.getPartThreeCategory(scoreEntity.categoryId);
                partThreeModels.add(EntityMapper.toPartThreeCategoryModel(category, this.difficultyLevels.get(Integer.valueOf(category.difficultyId))));
                addAudio(category.startSpeechPath, ExamStage.PART_THREE_CATEGORY_INTRO, category.startSpeechText);
                List<DownloadEntity> questions = this.database.getPartThreeQuestions(category.id);
                try {
                    if (questions.size() < this.partThreeQuestionsCount) {
                        throw new NotEnoughQuestionsException("PART_THREE_QUESTIONS_COUNT is " + this.partThreeQuestionsCount + " but partThreeQuestionsEntities size is " + questions.size());
                    }
                    List<DownloadEntity> randomQuestions = SpeakingUtils.pickQuestions(questions, this.partThreeQuestionsCount);
                    for (int i = 0; i < randomQuestions.size(); i++) {
                        addAudio(randomQuestions.get(i).questionPath, ExamStage.PART_THREE_QUESTION, randomQuestions.get(i).questionText);
                    }
                } catch (NotEnoughQuestionsException exception) {
                    com.crashlytics.android.Crashlytics.logException(exception);
                    throw new CustomRuntimeException("Not enough questions found for some Part 3 topics. Change part 3 settings");
                }
            }
            this.testModel.setPartThreeCategoryModels(partThreeModels);
            addStageAudio(ExamStage.PART_THREE_END);
        }
    }

    /**
     * Order is the opening clip, parts one to three, then the closing clip. Part two must come
     * before part three because buildPartThree uses the topic that part two chose.
     */
    private void buildFullExam() {
        addStageAudio(ExamStage.EXAM_INTRO);
        buildPartOne();
        buildPartTwo();
        buildPartThree();
        addStageAudio(ExamStage.EXAM_END);
    }

    /**
     * With profile topics first, the pool is queried with that flag, and a topic whose title
     * contains the topic keyword leads part one. The remaining slots are drawn at random from the
     * topics that do not match.
     */
    private void buildPartOne() {
        boolean autoPlay = this.settings.isProfileTopicsFirst();
        List<PackageEntity> keywordCategories = new ArrayList<>();
        List<PackageEntity> selectedCategories = new ArrayList<>();
        // The pool is queried by the stored profile status, which defaults to the student profile
        // when nothing is saved.
        List<PackageEntity> partOneCategories = this.testId == 0 ? this.database.getPartOneCategoriesByType(this.storage.getString("uz.spiral.ieltsspeaking.data.local.PROFILE_STATUS", "uz.spiral.ieltsspeaking.data.local.STUDENT_PROFILE"), autoPlay) : this.database.getPartOneCategoriesByTest(this.testId);
        int categoriesToPick;
        if (autoPlay) {
            // Topics matching the keyword are set aside; one of them always opens part one
            Iterator<PackageEntity> it = partOneCategories.iterator();
            while (it.hasNext()) {
                PackageEntity packageEntity = it.next();
                if (SpeakingUtils.containsTopicKeyword(packageEntity.title)) {
                    keywordCategories.add(packageEntity);
                    it.remove();
                }
            }
            // With no topic matching the keyword, the load fails with the reason.
            if (keywordCategories.isEmpty()) {
                throw new CustomRuntimeException("Not enough topics found for Part One Exam. You might fix it by tweaking your setting");
            }
            // One keyword topic is taken at random. With 2 matches, nextInt(2) returns index 0 or
            // 1.
            PackageEntity firstCategory = keywordCategories.get(this.random.nextInt(keywordCategories.size()));
            if (firstCategory != null) {
                selectedCategories.add(firstCategory);
            }
            // The opening topic takes one slot. With partOneCategoriesCount 3, two more come from
            // the remaining pool.
            categoriesToPick = this.partOneCategoriesCount - 1;
        } else {
            categoriesToPick = this.partOneCategoriesCount;
        }
        // The size is checked after the keyword topics are removed. A pool of 5 with 3 matches
        // leaves 2, which just meets a need of 2; any fewer fails before any part one clip is
        // queued.
        if (partOneCategories.size() < categoriesToPick) {
            com.crashlytics.android.Crashlytics.logException(new Exception("Not enough topics found for Part One Exam. firstQuestionList size: " + keywordCategories.size() + " PART_ONE_CATEGORIES_COUNT: " + this.partOneCategoriesCount + " allPartOneCategoryList: " + partOneCategories.size()));
            throw new CustomRuntimeException("Not enough topics found for Part One Exam. You might fix it by tweaking your setting");
        }
        // Shuffling and then taking the first categoriesToPick entries gives a random pick with no
        // repeats.
        Collections.shuffle(partOneCategories);
        for (int i = 0; i < categoriesToPick; i++) {
            selectedCategories.add(partOneCategories.get(i));
        }
        // The intro is queued only after topic selection succeeds, so a selection failure adds no
        // part one clips.
        addStageAudio(ExamStage.PART_ONE_INTRO);
        List<PartOneCategoryModel> partOneModels = new ArrayList<>();
        Iterator<PackageEntity> it = selectedCategories.iterator();
        while (it.hasNext()) {
            PackageEntity packageEntity = it.next();
            partOneModels.add(EntityMapper.toPartOneCategoryModel(packageEntity, this.difficultyLevels.get(Integer.valueOf(packageEntity.difficultyId))));
        }
        this.testModel.setPartOneCategoryModels(partOneModels);
        // Each topic's intro is followed directly by its picked questions, so the clips for one
        // topic stay together.
        for (int i = 0; i < selectedCategories.size(); i++) {
            addAudio(selectedCategories.get(i).startSpeechPath, ExamStage.PART_ONE_CATEGORY_INTRO, selectedCategories.get(i).startSpeechText);
            List<QuestionEntity> questions = this.database.getPartOneQuestions(selectedCategories.get(i).id);
            try {
                if (questions.size() < this.partOneQuestionsCount) {
                    throw new NotEnoughQuestionsException("PART_ONE_QUESTIONS_COUNT is " + this.partOneQuestionsCount + " allPartOneQuestions size is " + questions.size() + " allPartOneCategoryList size: " + partOneCategories.size());
                }
                List<QuestionEntity> picked = SpeakingUtils.pickPartQuestions(questions, this.partOneQuestionsCount);
                for (int j = 0; j < picked.size(); j++) {
                    addAudio(picked.get(j).questionPath, ExamStage.PART_ONE_QUESTION, picked.get(j).questionText);
                }
            } catch (NotEnoughQuestionsException exception) {
                com.crashlytics.android.Crashlytics.logException(exception);
                throw new CustomRuntimeException("Not enough questions found for some Part 1 topics. You might fix it by tweaking your setting");
            }
        }
        addStageAudio(ExamStage.PART_ONE_END);
    }

    /**
     * In a full exam, the part three topic follows part two and uses the full-exam intro wording;
     * otherwise one topic is chosen at random. A null topic fails the load. The question count is
     * checked before any part three clip is queued.
     */
    private void buildPartThree() {
        String introPath = "android.resource://uz.spiral.ieltspeaking/raw/part_three_intro";
        String introText = "In the third part, I would like to discuss with you about more abstract issues and ideas.";
        ResultEntity category;
        if (this.examType == PracticeMode.FULL_EXAM) {
            // In a full exam part three follows the topic chosen for part two
            category = this.database.getPartThreeCategory(this.partTwoCategory.partThreeCategoryId);
            introText = "Part three. In the third part, I would like to ask you some questions related to the topic in part 2";
            introPath = "android.resource://uz.spiral.ieltspeaking/raw/part_three_intro_full";
        } else {
            List<ResultEntity> categories;
            if (this.testId == 0) {
                categories = this.database.getPartThreeCategories();
            } else {
                categories = this.database.getPartThreeCategoriesByTest(this.testId);
            }
            if (categories != null && categories.size() > 0) {
                category = categories.get(this.random.nextInt(categories.size()));
            } else {
                category = null;
            }
        }
        if (category == null) {
            throw new CustomRuntimeException("No questions found for Part Three");
        }
        List<PartThreeCategoryModel> partThreeModels = new ArrayList<>();
        partThreeModels.add(EntityMapper.toPartThreeCategoryModel(category, this.difficultyLevels.get(Integer.valueOf(category.difficultyId))));
        // The topic model is stored before the question check, so it stays in testModel even if
        // the load then fails.
        this.testModel.setPartThreeCategoryModels(partThreeModels);
        List<DownloadEntity> questions = this.database.getPartThreeQuestions(category.id);
        try {
            if (questions.size() < this.partThreeQuestionsCount) {
                throw new NotEnoughQuestionsException("PART_THREE_QUESTIONS_COUNT is " + this.partThreeQuestionsCount + " partThreeQuestionsEntities size is " + questions.size());
            }
            // Only the part three opening depends on the introductions setting; the topic intro
            // and the questions are always queued.
            if (this.soundEnabled) {
                addAudio(introPath, ExamStage.PART_THREE_INTRO, introText);
            }
            addAudio(category.startSpeechPath, ExamStage.PART_THREE_CATEGORY_INTRO, category.startSpeechText);
            List<DownloadEntity> randomQuestions = SpeakingUtils.pickQuestions(questions, this.partThreeQuestionsCount);
            for (int i = 0; i < randomQuestions.size(); i++) {
                addAudio(randomQuestions.get(i).questionPath, ExamStage.PART_THREE_QUESTION, randomQuestions.get(i).questionText);
            }
            addStageAudio(ExamStage.PART_THREE_END);
        } catch (NotEnoughQuestionsException exception) {
            com.crashlytics.android.Crashlytics.logException(exception);
            throw new CustomRuntimeException("Not enough questions found for Part 3. You might fix it by tweaking your setting");
        }
    }

    /**
     * Picks one part two topic at random and keeps it in partTwoCategory for part three. It then
     * queues the intro, the cue card question, the preparation-over clip and the end clip, in that
     * order.
     */
    private void buildPartTwo() {
        List<PackageDetailEntity> questionCategories;
        if (this.testId == 0) {
            questionCategories = this.database.getPartTwoCategories();
        } else {
            questionCategories = this.database.getPartTwoCategoriesByTest(this.testId);
        }
        // Both a null and an empty result are logged before the load fails, with NULL or the size
        // in the message.
        if (questionCategories == null || questionCategories.size() <= 0) {
            com.crashlytics.android.Crashlytics.logException(new Exception("No question found for Part Two.  allPartTwoCategories: " + (questionCategories == null ? "NULL" : Integer.valueOf(questionCategories.size()))));
            throw new CustomRuntimeException("No question found for Part Two.");
        }
        Collections.shuffle(questionCategories);
        this.partTwoCategory = questionCategories.get(0);
        addStageAudio(ExamStage.PART_TWO_INTRO);
        PartTwoCategoryModel partTwoCategoryModel = EntityMapper.toPartTwoCategoryModel(this.partTwoCategory, this.difficultyLevels.get(Integer.valueOf(this.partTwoCategory.difficultyId)));
        List<PartTwoCategoryModel> partTwoModels = new ArrayList<>();
        partTwoModels.add(partTwoCategoryModel);
        this.testModel.setPartTwoCategoryModels(partTwoModels);
        addAudio(this.partTwoCategory.questionPath, ExamStage.PART_TWO_QUESTION, this.partTwoCategory.questionText);
        addStageAudio(ExamStage.PART_TWO_PREPARATION_TIME_UP);
        addStageAudio(ExamStage.PART_TWO_END);
    }

    /**
     * Replays a stored TestModel by looking up each topic again by its id. It plays the first
     * questions in the order the database returns them, with no random picking. A part with no
     * models is skipped. A topic with too few questions fails the load: for example, with
     * partThreeQuestionsCount 5 and 4 questions, the else branch throws.
     */
    private void buildFromTestModel() {
        List<PartOneCategoryModel> partOneCategoryModels = this.testModel.getPartOneCategoryModels();
        if (partOneCategoryModels.size() > 0) {
            addStageAudio(ExamStage.PART_ONE_INTRO);
            for (BaseCategoryModel model : partOneCategoryModels) {
                PackageEntity category = this.database.getPartOneCategory(model.id().intValue());
                addAudio(category.startSpeechPath, ExamStage.PART_ONE_CATEGORY_INTRO, category.startSpeechText);
                List<QuestionEntity> questions = this.database.getPartOneQuestions(category.id);
                if (questions.size() >= this.partOneQuestionsCount) {
                    for (int i = 0; i < this.partOneQuestionsCount; i++) {
                        addAudio(questions.get(i).questionPath, ExamStage.PART_ONE_QUESTION, questions.get(i).questionText);
                    }
                } else {
                    throw new CustomRuntimeException("Not enough questions found for some Part 1 topics. Change part 1 settings");
                }
            }
            addStageAudio(ExamStage.PART_ONE_END);
        }
        List<PartTwoCategoryModel> partTwoCategoryModels = this.testModel.getPartTwoCategoryModels();
        if (partTwoCategoryModels.size() > 0) {
            addStageAudio(ExamStage.PART_TWO_INTRO);
            for (BaseCategoryModel model : partTwoCategoryModels) {
                PackageDetailEntity category = this.database.getPartTwoCategory(model.id().intValue());
                addAudio(category.questionPath, ExamStage.PART_TWO_QUESTION, category.questionText);
                addStageAudio(ExamStage.PART_TWO_PREPARATION_TIME_UP);
                addStageAudio(ExamStage.PART_TWO_END);
            }
        }
        List<PartThreeCategoryModel> partThreeCategoryModels = this.testModel.getPartThreeCategoryModels();
        if (partThreeCategoryModels.size() > 0) {
            if (this.soundEnabled) {
                addAudio("android.resource://uz.spiral.ieltspeaking/raw/part_three_intro", ExamStage.PART_THREE_INTRO, "In the third part, I would like to discuss with you about more abstract issues and ideas.");
            }
            for (BaseCategoryModel model : partThreeCategoryModels) {
                ResultEntity category = this.database.getPartThreeCategory(model.id().intValue());
                List<DownloadEntity> questions = this.database.getPartThreeQuestions(category.id);
                addAudio(category.startSpeechPath, ExamStage.PART_THREE_CATEGORY_INTRO, category.startSpeechText);
                if (questions.size() >= this.partThreeQuestionsCount) {
                    for (int i = 0; i < this.partThreeQuestionsCount; i++) {
                        addAudio(questions.get(i).questionPath, ExamStage.PART_THREE_QUESTION, questions.get(i).questionText);
                    }
                } else {
                    throw new CustomRuntimeException("Not enough questions found for some Part 3 topics. Change part 3 settings");
                }
            }
            addStageAudio(ExamStage.PART_THREE_END);
        }
    }

    /**
     * Loads the level map on the first build only; later builds on the same presenter reuse it.
     */
    private void loadDifficultyLevels() {
        if (this.difficultyLevels == null) {
            this.difficultyLevels = this.database.getDifficultyLevels();
        }
    }

    /**
     * Starts the test when the examiner directory already exists or the recordings directory can
     * be created. Otherwise the view reports a recording error.
     */
    public void showIntroOrPermission() {
        if (this.fileHelper.pathExists(StoragePaths.EXAMINER_DIRECTORY)) {
            getView().onStartRequested();
        } else if (this.fileHelper.createRecordingsDir()) {
            getView().onStartRequested();
        } else {
            getView().onRecordingError();
        }
    }

    /**
     * Returns the cached list at once when audioList holds one. Otherwise it builds on an IO
     * thread and delivers the result on the main thread.
     */
    public void loadAudios() {
        // Created lazily so that addAudio has a list to append to when the build runs.
        if (this.audios == null) {
            this.audios = new ArrayList<>();
        }
        if (this.audioList.hasValue()) {
            getView().onAudiosLoaded(this.audioList.getValue());
            return;
        }
        // defer keeps buildAudios from running until subscription, so the database and file checks
        // happen on the IO scheduler rather than on the caller's thread.
        addSubscription(Observable.defer(new Func0<Observable<ArrayList<Audio>>>() {
            @Override
            public Observable<ArrayList<Audio>> call() {
                if (TestPresenter.this.loadType != null) {
                    return TestPresenter.this.buildAudios(TestPresenter.this.loadType, TestPresenter.this.examType);
                }
                return Observable.error(new Throwable("Unexpected Error. Audio List Type is not set"));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<ArrayList<Audio>>() {
            @Override
            public void onNext(ArrayList<Audio> result) {
                // An empty list is not cached, so the next loadAudios call builds again.
                if (result.isEmpty()) {
                    if (TestPresenter.this.isViewAttached()) {
                        TestPresenter.this.getView().onEmptyTest();
                    }
                } else {
                    // The cached value is the same list instance as audios.
                    TestPresenter.this.audioList.setValue(result);
                    if (TestPresenter.this.isViewAttached()) {
                        TestPresenter.this.getView().onAudiosLoaded(result);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Clearing audios drops the clips queued before the failure, so a retry starts
                // from an empty list.
                TestPresenter.this.audioList.report(e.getMessage());
                TestPresenter.this.audios.clear();
                if (TestPresenter.this.isViewAttached()) {
                    TestPresenter.this.getView().onTestLoadFailed(e.getMessage());
                }
                // CustomRuntimeException carries a message meant for the user, and the builders
                // log any underlying cause before throwing it. So only other errors are logged
                // here.
                if (!(e instanceof CustomRuntimeException)) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    public TestModel getTestModel() {
        return this.testModel;
    }

    public boolean isTestReady() {
        return this.isTestReady;
    }

    /**
     * Stored flags read with a default of false. The setters below only ever store true.
     */
    public boolean isPermissionDenied() {
        return this.storage.getBoolean("uz.spiral.ieltsspeaking.data.local.IS_PERMISSION_DENID", false);
    }

    public boolean isTestIntroShown() {
        return this.storage.getBoolean("uz.spiral.ieltsspeaking.data.local.IS_TEST_INTRO_SHOWN", false);
    }

    public void setPermissionDenied() {
        this.storage.putBoolean("uz.spiral.ieltsspeaking.data.local.IS_PERMISSION_DENID", true);
    }

    public void setTestIntroShown() {
        this.storage.putBoolean("uz.spiral.ieltsspeaking.data.local.IS_TEST_INTRO_SHOWN", true);
    }

    /**
     * Used only by buildCustomTest, to look up the linked topics.
     */
    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setExamType(PracticeMode practiceMode) {
        this.examType = practiceMode;
    }

    /**
     * Must be set before a TEST_MODEL load, which replays these topics. During a TEST_TYPE load,
     * the builders replace its category lists.
     */
    public void setTestModel(TestModel testModel) {
        this.testModel = testModel;
    }

    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
    }

    public void setReady(boolean ready) {
        this.isTestReady = ready;
    }

    /**
     * Runs synchronously inside the deferred call, so a CustomRuntimeException thrown by a builder
     * leaves defer and reaches onError. Every practice mode outside the four listed cases,
     * FULL_EXAM included, builds the full exam.
     */
    private Observable<ArrayList<Audio>> buildAudios(LoadType loadType, PracticeMode practiceMode) {
        loadDifficultyLevels();
        switch (loadType) {
            case TEST_MODEL:
                buildFromTestModel();
                break;
            case TEST_TYPE:
                switch (practiceMode) {
                    case PART_ONE:
                        buildPartOne();
                        break;
                    case PART_TWO:
                        buildPartTwo();
                        break;
                    case PART_THREE:
                        buildPartThree();
                        break;
                    case CUSTOM:
                        buildCustomTest();
                        break;
                    default:
                        buildFullExam();
                        break;
                }
                break;
            default:
                break;
        }
        // Returns the shared list itself, which the success path then caches.
        return Observable.just(this.audios);
    }

    /**
     * Stores the recording together with the current testModel on an IO thread. A true result
     * reports the saved recording, a false result aborts the test, and an exception reports a save
     * failure and is logged.
     */
    public void saveRecording(final RecordingsModel recordingsModel) {
        addSubscription(Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(Boolean.valueOf(TestPresenter.this.database.saveTestWithCategories(recordingsModel, TestPresenter.this.testModel)));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean saved) {
                if (TestPresenter.this.isViewAttached()) {
                    if (saved.booleanValue()) {
                        TestPresenter.this.getView().onRecordingSaved(recordingsModel);
                    } else {
                        TestPresenter.this.getView().onTestAborted();
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (TestPresenter.this.isViewAttached()) {
                    TestPresenter.this.getView().onRecordingSaveFailed();
                }
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }));
    }

    /**
     * Accepts bundled raw resources without a file check, and cached files only if they exist. Any
     * other path fails the whole load.
     */
    private void addAudio(String filePath, ExamStage examStage, String questionText) {
        if (filePath.contains("android.resource://uz.spiral.ieltspeaking/raw/") || (filePath.contains(StoragePaths.CACHE_DIRECTORY) && this.fileHelper.pathExists(filePath))) {
            this.audios.add(new Audio(filePath, examStage, questionText));
            return;
        }
        // Missing files are counted across attempts to suggest re-downloading after repeated failures
        int notFoundCount = this.storage.getInt("uz.spiral.ieltsspeaking.data.local.PREF_KEY_FILE_NOT_FOUND", 0) + 1;
        // The count starts from the stored value. A stored 2 becomes 3, is saved, and the retry
        // message is thrown. A stored 3 becomes 4 and the re-download message is thrown without
        // saving, so the count stays 3 and each later miss shows the re-download message again.
        if (notFoundCount >= 4) {
            throw new CustomRuntimeException("Some audio files not found. If this keeps happening, try re-downloading speaking questions");
        }
        this.storage.putInt("uz.spiral.ieltsspeaking.data.local.PREF_KEY_FILE_NOT_FOUND", notFoundCount);
        throw new CustomRuntimeException("Audio question file not found for some audios. Please, try again");
    }

    /**
     * Stage clips are bundled raw resources named by the stage key. Intro steps are skipped when
     * introductions are off; all other stage clips are queued.
     */
    private void addStageAudio(ExamStage examStage) {
        if (this.soundEnabled || !SpeakingUtils.isIntroStep(examStage)) {
            addAudio("android.resource://uz.spiral.ieltspeaking/raw/" + examStage.getKey(), examStage, examStage.getText());
        }
    }
}
