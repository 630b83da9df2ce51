/*
 * Presenter for the test screen. It loads saved recordings from the local database on an io
 * thread, converts them to RecordingsModel, caches them in a ValueHolder and delivers either the
 * list or an error message to the attached TestView on the main thread. It also exposes pause and
 * skip permissions from AppSettings, a one-shot first-run flag kept in PreferenceHelper, and a
 * ready flag that only callers set. The cache lives as long as the presenter, so once the holder
 * has a value, loadRecordings answers from memory.
 */
package uz.spiral.ieltspeaking.ui.test.testFragment;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.crashlytics.android.Crashlytics;

import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.data.local.database.EntityMapper;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.entity.RecordingEntity;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;

public class TestPresenter extends BasePresenter<TestView> {
    private LocalDataRepository database;

    private AppSettings testSettings;

    private ValueHolder<List<RecordingsModel>> recordingsCache;
    private PreferenceHelper audioRepository;
    private boolean ready;

    public TestPresenter(DependencyHolder dependencyHolder) {
        recordingsCache = new ValueHolder<List<RecordingsModel>>();
        database = dependencyHolder.getDatabase();
        testSettings = dependencyHolder.getSettings();
        audioRepository = dependencyHolder.getPreferences();
        ready = false;
    }

    /**
     * With no cached value, nothing is shown right away; the result arrives later through the
     * subscription registered with addSubscription.
     */
    public void loadRecordings() {
        if (recordingsCache.hasValue()) {
            if (isViewAttached()) {
                getView().showRecordings(recordingsCache.getValue());
            }
        } else {
            // defer postpones database.getTests() until subscription, so the query runs on the io
            // scheduler set below instead of on the calling thread; results are then observed on
            // the main thread.
            addSubscription(Observable.defer(new Func0<Observable<List<RecordingEntity>>>() {
                @Override
                public Observable<List<RecordingEntity>> call() {
                    return Observable.just(database.getTests());
                }
            }).map(new Func1<List<RecordingEntity>, List<RecordingsModel>>() {
                @Override
                public List<RecordingsModel> call(List<RecordingEntity> recordingEntities) {
                    List<RecordingsModel> tests = new ArrayList<>();
                    // An empty entity list yields an empty model list, which is still passed to
                    // setValue and showRecordings.
                    for (RecordingEntity entity: recordingEntities) {
                        tests.add(EntityMapper.toRecordingsModel(entity));
                    }
                    return tests;
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<List<RecordingsModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The message is stored in the holder before the view is told, and the
                            // exception is sent to Crashlytics whether or not a view is attached.
                            recordingsCache.report(e.getMessage());
                            if (isViewAttached()) {
                                getView().showLoadError(e.getMessage());
                            }
                            Crashlytics.logException(e);
                        }

                        @Override
                        public void onNext(List<RecordingsModel> list) {
                            // The list is cached even with no view attached, so a view that
                            // attaches later gets it through the cache branch on its next
                            // loadRecordings call.
                            recordingsCache.setValue(list);
                            if (isViewAttached()) {
                                getView().showRecordings(list);
                            }
                        }
                    }));

        }
    }

    // True only on the first call; the stored flag is cleared afterwards.
    public boolean isFirstTime() {
        // The stored flag defaults to true when absent, so a fresh install gets true exactly once.
        if (audioRepository.getBoolean("uz.spiral.ieltsspeaking.data.local.is_first_speaking_test", true))
        {
            audioRepository.putBoolean("uz.spiral.ieltsspeaking.data.local.is_first_speaking_test", false);
            return true;
        }

        return false;
    }

    public boolean isPauseAllowed() {
        return testSettings.isPauseAllowed();
    }

    /**
     * Starts false in the constructor and changes only through setReady; this class never reads it
     * itself.
     */
    public boolean isReady() {
        return ready;
    }

    public boolean isSkipAllowed() {
        return testSettings.isSkipAllowed();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
