/*
 * Loads the saved recordings from the local database, deletes any whose file is gone, and maps the
 * rest to models in reverse order. The result is kept in an injected cache that the fragment reads
 * for sorting and filtering. The presenter also holds the current sort type and reads or writes
 * the preference flags behind the showcase and the first-test notice. Loading is an RxJava chain:
 * the read runs on the io scheduler, the mapping on computation, and the results reach the
 * attached view on the main thread.
 */
package uz.spiral.ieltspeaking.ui.main.recordingsFragment;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.EntityMapper;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.entity.RecordingEntity;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.storage.FileHelper;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;

public class RecordingsPresenter extends BasePresenter<RecordingsView> {

    /**
     * Injected after construction by RecordingsPresenter_MembersInjector, so it is still null
     * inside the constructor. It holds the last loaded list and receives the error message when a
     * load fails.
     */
    ValueHolder<List<RecordingsModel>> cache;

    private final DependencyHolder appComponent;
    private LocalDataRepository database;
    private FileHelper fileStore;
    private PreferenceHelper preferences;
    private int sortType;

    public RecordingsPresenter(DependencyHolder appComponent) {
        this.appComponent = appComponent;
        database = this.appComponent.getDatabase();
        fileStore = this.appComponent.getFileHelper();
        preferences = this.appComponent.getPreferences();
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference();

    }

    /**
     * Scans the cached list in order and returns the position of the first recording with that id,
     * or -1 when none matches.
     */
    private int indexOfRecording(int id) {
        int index = 0;
        for (RecordingsModel recording : cache.getValue()) {
            if (recording.id() == id) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * defer holds back the database read until subscription, so the read runs on the scheduler
     * chosen by subscribeOn rather than on the caller's thread.
     */
    private Observable<RecordingEntity> loadRecording(final int id) {
        return Observable.defer(new Func0<Observable<RecordingEntity>>() {
            @Override
            public Observable<RecordingEntity> call() {
                return Observable.just(database.getTest(id));
            }
        });
    }

    /**
     * Uses the same deferred read as loadRecording, but for every stored recording.
     */
    private Observable<List<RecordingEntity>> loadAllRecordings() {
        return Observable.defer(new Func0<Observable<List<RecordingEntity>>>() {
            @Override
            public Observable<List<RecordingEntity>> call() {
                return Observable.just(database.getTests());
            }
        });
    }

    public List<RecordingsModel> getRecordings() {
        return cache.getValue();
    }

    public int getSortType() {
        return sortType;
    }

    public boolean hasRecordings() {
        return cache.hasValue();
    }

    /**
     * The showcase flag defaults to false and the first-test flag defaults to true, so both checks
     * pass on a fresh install.
     */
    public boolean hasShowcaseShown() {
        return preferences.getBoolean("uz.spiral.ieltsspeaking.data.local.HAS_RECORDINGS_SHOWCASE_SHOWN", false);
    }

    public boolean isFirstTestRecording() {
        return preferences.getBoolean("uz.spiral.ieltsspeaking.data.local.IS_FIRST_TEST_RECORDING", true);
    }

    public boolean hasProfileDialogShown() {
        return preferences.getBoolean("uz.spiral.ieltsspeaking.data.local.HAS_PROFILE_DIALOG_SHOWN", false);
    }

    public void clearFirstTestRecording() {
        preferences.putBoolean("uz.spiral.ieltsspeaking.data.local.IS_FIRST_TEST_RECORDING", false);
    }

    public void markShowcaseShown() {
        preferences.putBoolean("uz.spiral.ieltsspeaking.data.local.HAS_RECORDINGS_SHOWCASE_SHOWN", true);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public void attachView(RecordingsView view) {
        super.attachView(view);
    }

    /**
     * With forceLoad false and a cached value, answers at once from the cache without reading
     * storage. The fragment passes true in both of its calls.
     */
    public void loadRecordings(boolean forceLoad) {
        if (cache.hasValue() && !forceLoad) {
            getView().showRecordings(cache.getValue());
        } else {
            // subscribeOn puts the deferred read on the io scheduler wherever it sits in the
            // chain. The first observeOn moves the mapping to computation, and the second moves
            // the callbacks to the main thread.
            addSubscription(loadAllRecordings()
                    .observeOn(Schedulers.computation())
                    .map(new Func1<List<RecordingEntity>, List<RecordingsModel>>() {
                        @Override
                        public List<RecordingsModel> call(List<RecordingEntity> recordingEntities) {
                            // Drop entries whose recording file no longer exists
                            for (Iterator iterator = recordingEntities.iterator(); iterator.hasNext();) {
                                RecordingEntity recording = (RecordingEntity) iterator.next();
                                if (!fileStore.pathExists(recording.recordingPath)) {
                                    // Stale rows are deleted from the database as well as from
                                    // this list, so every forced load also prunes storage.
                                    database.deleteTest(recording);
                                    iterator.remove();
                                }
                            }

                            List<RecordingsModel> recordings = new ArrayList<>();
                            for (RecordingEntity recordingEntity : recordingEntities) {
                                recordings.add(EntityMapper.toRecordingsModel(recordingEntity));
                            }
                            // Reversed so that the last entity returned by getTests comes first;
                            // for example, entities [A, B, C] become [C, B, A], which is the
                            // default order on screen.
                            Collections.reverse(recordings);
                            return recordings;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<List<RecordingsModel>>() {
                        @Override
                        public void onError(Throwable t) {
                            // The failure is recorded in the cache and logged, and the view hears
                            // about it only if it is still attached.
                            cache.report(t.getMessage());
                            Crashlytics.logException(t);
                            if (isViewAttached()) {
                                getView().showError();
                            }
                        }

                        @Override
                        public void onNext(List<RecordingsModel> items) {
                            // The cache is updated even when no view is attached, so a later
                            // non-forced load can use it.
                            cache.setValue(items);
                            if (isViewAttached()) {
                                // An empty list goes to showEmptyState, so showRecordings only
                                // ever receives a non-empty list from this path.
                                if (items.isEmpty()) {
                                    getView().showEmptyState();
                                } else {
                                    getView().showRecordings(items);
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }
                    }));
        }
    }

    /**
     * Uses the cached list when the cache has a value. Otherwise it reads that one row from the
     * database on the computation scheduler and maps it for playback.
     */
    public void openRecording(int recordingId) {
        if (cache.hasValue()) {
            getView().openPlayback(cache.getValue().get(indexOfRecording(recordingId)));
        } else {
            addSubscription(loadRecording(recordingId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new Observer<RecordingEntity>() {
                        @Override
                        public void onError(Throwable t) {
                            Crashlytics.logException(t);
                            getView().showError();
                        }

                        @Override
                        public void onNext(RecordingEntity item) {
                            getView().openPlayback(EntityMapper.toRecordingsModel(item));
                        }

                        @Override
                        public void onCompleted() {

                        }
                    }));

        }
    }

}
