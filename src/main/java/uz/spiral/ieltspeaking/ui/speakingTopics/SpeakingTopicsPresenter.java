/*
 * Loads the speaking-topic categories for the requested exam parts from the local repository and
 * passes them to the view. loadTopics defers the work so that buildTopics runs on an IO thread
 * only when subscribed. It then delivers the result on the main thread and hands the subscription
 * to the base presenter. buildTopics maps each part's database entities to category models, one
 * inner list per requested part. Every view call checks isViewAttached, so a result that arrives
 * after the view detaches is dropped; errors are also reported to Crashlytics.
 */
package uz.spiral.ieltspeaking.ui.speakingTopics;

import com.crashlytics.android.Crashlytics;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.EntityMapper;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageDetailEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ResultEntity;
import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;

public class SpeakingTopicsPresenter extends BasePresenter<SpeakingTopicsView> {

    /**
     * Taken once from the dependency holder at construction; every query in buildTopics goes
     * through it.
     */
    private LocalDataRepository database;

    public SpeakingTopicsPresenter(DependencyHolder appComponent) {
        database = appComponent.getDatabase();
    }

    /**
     * For parts {1, 3} the result is [part-one models, part-three models]. An unknown number such
     * as 4 still adds an empty list, and a repeated number queries again and adds a second copy.
     * The outer size always equals parts.length.
     */
    private List<ArrayList<BaseCategoryModel>> buildTopics(int[] parts) {
        List<ArrayList<BaseCategoryModel>> topics = new ArrayList<>();

        // One scratch list is reused for every part. Each part's entries are copied into a new
        // list before clear, so the lists already added do not change when the next part is built.
        ArrayList<BaseCategoryModel> category = new ArrayList<>();
        for (int part : parts) {
            switch (part) {
                case 1:
                    List<PackageEntity> partOneCategories = database.getPartOneCategoryList();
                    for (PackageEntity partOneCategory : partOneCategories) {
                        category.add(EntityMapper.toPartOneCategoryModel(partOneCategory));
                    }
                    break;
                case 2:
                    List<PackageDetailEntity> partTwoCategories = database.getPartTwoCategories();
                    for (PackageDetailEntity partTwoCategory : partTwoCategories) {
                        category.add(EntityMapper.toPartTwoCategoryModel(partTwoCategory));
                    }
                    break;
                case 3:
                    List<ResultEntity> partThreeQuestionList = database.getPartThreeCategories();
                    for (ResultEntity partThreeQuestion : partThreeQuestionList) {
                        category.add(EntityMapper.toPartThreeCategoryModel(partThreeQuestion));
                    }
                    break;
            }
            topics.add(new ArrayList<>(category));
            category.clear();
        }
        return topics;
    }

    private Observable<List<ArrayList<BaseCategoryModel>>> topicsObservable(int[] parts) {
        // buildTopics runs at this call, not on subscription. This is why loadTopics calls it
        // inside defer: otherwise the database work would run on the calling thread before
        // subscribeOn could move it.
        return Observable.just(buildTopics(parts));
    }

    void loadTopics(final int[] parts) {
        // subscribeOn applies to the deferred source wherever it sits in the chain, so building
        // runs on IO while the observer is called on the main thread.
        addSubscription(
                Observable.defer(new Func0<Observable<List<ArrayList<BaseCategoryModel>>>>() {
                    @Override
                    public Observable<List<ArrayList<BaseCategoryModel>>> call() {
                        return topicsObservable(parts);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<List<ArrayList<BaseCategoryModel>>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // This is the one-argument showError that takes the exception
                                // message, not the no-argument overload used for an empty result.
                                if (isViewAttached())
                                    getView().showError(e.getMessage());
                                Crashlytics.logException(e);
                            }

                            @Override
                            public void onNext(List<ArrayList<BaseCategoryModel>> result) {
                                // The outer list has one entry per requested part, so it is empty
                                // only when parts is empty. Empty inner lists still go to
                                // showTopics.
                                if (result.size() > 0) {
                                    if (isViewAttached())
                                        getView().showTopics(result);
                                } else {
                                    if (isViewAttached())
                                        getView().showError();
                                }
                            }
                        })
        );
    }
}
