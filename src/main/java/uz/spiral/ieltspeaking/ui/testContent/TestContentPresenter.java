/*
 * Serves the recording detail screen: it builds the test a recording was made from out of the
 * database, renames the recording and deletes it, reporting each result to a TestContentView. Each
 * operation is an Rx chain that runs its database work on the io scheduler, delivers results on
 * the main thread and is registered with addSubscription. The first successful load is kept in
 * testCache, and later loadTest calls answer from it without touching the database. Renaming and
 * deleting also touch the audio file through FileHelper, in each case only after the database
 * reports success.
 */
package uz.spiral.ieltspeaking.ui.testContent;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uz.spiral.ieltspeaking.data.local.database.EntityMapper;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.entity.HistoryEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageDetailEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ProgressEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ResultEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.SettingEntity;
import uz.spiral.ieltspeaking.data.local.model.PartOneCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartThreeCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartTwoCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.storage.FileHelper;
import uz.spiral.ieltspeaking.persistence.StoragePaths;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;

public class TestContentPresenter extends BasePresenter<TestContentView> {

    /**
     * Holds the loaded test once a load succeeds; loadTest checks it before querying.
     */
    ValueHolder<TestModel> testCache;

    /**
     * Both collaborators come from the DependencyHolder passed to the constructor.
     */
    LocalDataRepository database;
    FileHelper fileHelper;

    public TestContentPresenter(DependencyHolder appComponent) {
        this.database = appComponent.getDatabase();
        this.fileHelper = appComponent.getFileHelper();
        this.testCache = new ValueHolder<>();
    }

    /**
     * Runs on the io thread through loadTest. For each part it reads the link rows for testId,
     * looks up each linked category by its categoryId and maps it together with its difficulty
     * name, keeping link order. A part without links ends up with an empty list, which the view
     * skips. An exception from any database call reaches the observer's onError.
     */
    private TestModel buildTestModel(int testId) {
        TestModel test = new TestModel();

        // Read once and shared by all three parts. A difficultyId with no entry in the map yields a null
        // difficulty.
        Map<Integer, String> difficulties = database.getDifficultyLevels();

        List<ProgressEntity> partOneLinks = database.getRecordingPartOneLinks(testId);
        List<PartOneCategoryModel> partOneNames = new ArrayList<>();
        for (ProgressEntity link : partOneLinks) {
            PackageEntity category = database.getPartOneCategory(link.categoryId);
            partOneNames.add(EntityMapper.toPartOneCategoryModel(category,
                    difficulties.get(category.difficultyId)));
        }
        test.setPartOneCategoryModels(partOneNames);
        List<HistoryEntity> partTwoLinks = database.getRecordingPartTwoLinks(testId);
        List<PartTwoCategoryModel> partTwoNames = new ArrayList<>();
        for (HistoryEntity link : partTwoLinks) {
            PackageDetailEntity category = database.getPartTwoCategory(link.categoryId);
            partTwoNames.add(EntityMapper.toPartTwoCategoryModel(category,
                    difficulties.get(category.difficultyId)));
        }
        test.setPartTwoCategoryModels(partTwoNames);
        List<SettingEntity> partThreeLinks = database.getRecordingPartThreeLinks(testId);
        List<PartThreeCategoryModel> partThree = new ArrayList<>();
        for (SettingEntity link : partThreeLinks) {
            ResultEntity category = database.getPartThreeCategory(link.categoryId);
            partThree.add(EntityMapper.toPartThreeCategoryModel(category,
                    difficulties.get(category.difficultyId)));
        }
        test.setPartThreeCategoryModels(partThree);
        return test;
    }

    /**
     * On a cache hit the view is called straight away on the calling thread, with no background
     * work.
     */
    public void loadTest(int testId) {
        if (testCache.hasValue()) {
            getView().showTest(testCache.getValue());
        } else {
            // defer runs buildTestModel at subscription time, on the io thread chosen by
            // subscribeOn; Observable.just on its own would run it immediately on the caller's
            // thread.
            addSubscription(Observable.defer(() ->
                            Observable.just(buildTestModel(testId)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<TestModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            testCache.report(e.getMessage());

                            if (isViewAttached())
                                getView().showNotFoundError();

                            Crashlytics.logException(e);
                        }

                        @Override
                        public void onNext(TestModel test) {
                            // Cached before the view check, so a test that finished loading while
                            // the view was detached is still served by the next loadTest.
                            testCache.setValue(test);

                            if (isViewAttached())
                                getView().showTest(test);
                        }
                    }));
        }
    }

    /**
     * oldTitle is captured before the chain starts, so the file rename below uses the name the
     * file had on disk.
     */
    public void saveRecordingTitle(RecordingsModel recording, String title) {
        String oldTitle = recording.title();
        addSubscription(Observable.defer(() -> {
            // An id of -1 skips the database write and is treated as a failed save.
            if (recording.id() != -1) {
                return this.database.saveRecordingFile(recording.id(), title);
            } else {
                return Observable.just(false);
            }
        }).observeOn(Schedulers.computation())
                .map((saved) -> {
                    // Builds a fresh model with the new title and the file path saved with it.
                    // null marks a failed save.
                    if (saved) {
                        // For example, the title Mock 1 gives the path EXAMINER_DIRECTORY followed
                        // by Mock 1.mp3.
                        return new RecordingsModel(recording.id(), recording.testType(),
                                title, StoragePaths.EXAMINER_DIRECTORY + title + ".mp3", recording.durationLength(),
                                recording.recordedTime());
                    } else {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RecordingsModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError();
                        Crashlytics.logException(e);
                    }

                    @Override
                    public void onNext(RecordingsModel recordingFile) {
                        // The file is renamed here, only after a successful database save, and its
                        // boolean result decides which toast the view shows.
                        if (isViewAttached())
                            if (recordingFile != null)
                                getView().showRecordingUpdated(recordingFile,
                                        fileHelper.renameRecording(oldTitle, title));
                            else
                                getView().showError();
                    }
                }));
    }

    public void deleteRecording(RecordingsModel recording) {
        // deleteTest returns whether the row was removed; false reaches the view as showError and
        // leaves the audio file in place.
        addSubscription(Observable.defer(() ->
                Observable.just(database.deleteTest(recording.id())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map((deleted) -> {
                    // The audio file is removed only once the database entry is gone
                    if (deleted)
                        this.fileHelper.deleteFile(recording.filePath());

                    return deleted;
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached())
                            getView().showError();

                        Crashlytics.logException(e);
                    }

                    @Override
                    public void onNext(Boolean deleted) {
                        if (isViewAttached())
                            if (deleted)
                                getView().onTestDeleted();
                            else
                                getView().showError();
                    }
                }));
    }

}
