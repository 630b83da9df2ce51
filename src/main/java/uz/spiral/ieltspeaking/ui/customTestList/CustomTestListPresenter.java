/*
 * Loads the custom tests from LocalDataRepository as list models sorted by their stored order, and
 * writes deletions and new order values back. loadCustomTests reads the database on the io
 * scheduler and delivers the result to the view on the main thread. It keeps the last non-empty
 * result in customTestsCache, so a later non-forced load skips the database. deleteCustomTest and
 * saveCustomTests build entities from models and hand the writes to ThreadUtils.runInBackground.
 */
package uz.spiral.ieltspeaking.ui.customTestList;

import com.crashlytics.android.Crashlytics;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.entity.TestPartEntity;
import uz.spiral.ieltspeaking.data.local.model.CustomTestListModel;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;
import uz.spiral.ieltspeaking.util.ThreadUtils;

/**
 * Reads custom tests from the local repository and writes them back. The list order is stored in
 * order.
 */
public class CustomTestListPresenter extends BasePresenter<CustomTestListView> {

    /**
     * Set by CustomTestListPresenterMembersInjector after construction. It holds the last
     * non-empty list, or nothing after an empty load or an error.
     */
    ValueHolder<ArrayList<CustomTestListModel>> customTestsCache;
    private LocalDataRepository database;

    public CustomTestListPresenter(DependencyHolder component) {
        database = component.getDatabase();
    }

    /**
     * Reads the database on whatever thread calls it; loadCustomTests puts that call on the io
     * scheduler.
     */
    private ArrayList<CustomTestListModel> buildCustomTestModels() {

        ArrayList<CustomTestListModel> customTestModels = new ArrayList<>();
        List<TestPartEntity> customTests = database.getCustomTests();

        for (int i = 0; i < customTests.size(); i++) {
            TestPartEntity test = customTests.get(i);
            CustomTestListModel model = new CustomTestListModel(test.id, test.name, test.order);
            customTestModels.add(model);
        }

        // Sorts ascending by order. Example: orders 3, 1, 2 come out as 1, 2, 3. Equal orders keep
        // their database order, because Collections.sort is stable.
        Collections.sort(customTestModels, new Comparator<CustomTestListModel>() {
            @Override
            public int compare(CustomTestListModel o1, CustomTestListModel o2) {
                return o1.getOrder() > o2.getOrder() ? 1 : o1.getOrder() < o2.getOrder() ? -1 : 0;
            }
        });

        return customTestModels;
    }

    private Observable<ArrayList<CustomTestListModel>> loadCustomTestsObservable() {
        // Observable.just evaluates buildCustomTestModels as soon as this method runs, so the
        // database is read at call time, not at subscription.
        return Observable.just(buildCustomTestModels());
    }

    public void loadCustomTests(boolean forceUpdate) {
        if (!customTestsCache.hasValue() || forceUpdate) {
            // defer postpones that call until subscription, and subscribeOn puts the subscription
            // on the io scheduler. Calling loadCustomTestsObservable directly would read the
            // database on the caller's thread.
            addSubscription(Observable.defer(new Func0<Observable<ArrayList<CustomTestListModel>>>() {
                        @Override
                        public Observable<ArrayList<CustomTestListModel>> call() {
                            return loadCustomTestsObservable();
                        }
                    })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<ArrayList<CustomTestListModel>>() {
                                @Override
                                public void onError(Throwable e) {
                                    // The error message goes to the cache holder and the exception
                                    // is logged; the view gets no call.
                                    customTestsCache.report(e.getMessage());
                                    Crashlytics.logException(e);
                                }

                                @Override
                                public void onNext(ArrayList<CustomTestListModel> customTestModels) {
                                    // An empty result shows the empty state and empties the cache.
                                    if (customTestModels.size() == 0){
                                        customTestsCache.clear();
                                        getView().showEmptyState();
                                    }else {
                                        // Example: a load that returns three models stores them,
                                        // so a later loadCustomTests(false) shows them without
                                        // reading the database.
                                        customTestsCache.setValue(customTestModels);
                                        getView().showCustomTests(customTestModels);
                                    }

                                }
                                @Override
                                public void onCompleted() {
                                }
                            })
            );
        } else {
            // On a cache hit, the view is updated at once on the calling thread, with no database
            // read.
            getView().showCustomTests(customTestsCache.getValue());
        }
    }

    /**
     * Deletes the custom test row with the model's id, on a background thread. Only id and name
     * are set on the entity.
     */
    public void deleteCustomTest(final CustomTestListModel model) {
        ThreadUtils.runInBackground(
                new Runnable() {
                    @Override
                    public void run() {
                        TestPartEntity entity = new TestPartEntity();
                        entity.id = model.getId();
                        entity.name = model.getName();
                        database.deleteCustomTest(entity);
                    }
                }
        );
    }

    /**
     * The write happens later on another thread; this method returns at once.
     */
    public void saveEntities(final TestPartEntity[] entities) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                database.updateCustomTests(entities);
            }
        });
    }

    /**
     * Positions become order starting at 1: a three-item list gets 1, 2, 3 in list order.
     * An empty list still calls saveEntities, with an empty array.
     */
    public void saveCustomTests(ArrayList<CustomTestListModel> models) {
        ArrayList<TestPartEntity> entities = new ArrayList<>();
        int order = 1;
        for (CustomTestListModel model : models) {
            TestPartEntity entity = new TestPartEntity();
            entity.name = model.getName();
            entity.id = model.getId();
            entity.order = order++;
            entities.add(entity);
        }
        // The array is sized to the list, so toArray fills that array rather than allocating
        // another.
        saveEntities(entities.toArray(new TestPartEntity[entities.size()]));
    }
}
