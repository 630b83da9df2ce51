/*
 * Loads, caches and writes the link rows that tie a custom test to categories of parts one, two
 * and three. loadCustomTest runs loadCategories on an io thread, stores the three groups in
 * cachedResult and hands them to the view on the main thread; later calls reuse that cache unless
 * a reload is requested. renameCustomTest, deleteCategory and saveCategories each start a
 * background write and return at once, reporting nothing back. cachedResult must be injected after
 * construction and before loadCustomTest is called.
 */
package uz.spiral.ieltspeaking.ui.customTest;

import android.util.Pair;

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

import uz.spiral.ieltspeaking.data.local.database.EntityMapper;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.entity.AudioTypeEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.BandScoreEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageDetailEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ResultEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ScoreEntity;
import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.CustomPartCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartOneCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartThreeCategoryModel;
import uz.spiral.ieltspeaking.data.local.model.PartTwoCategoryModel;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;
import uz.spiral.ieltspeaking.util.ThreadUtils;

public class CustomTestPresenter extends BasePresenter<CustomTestView> {

    /**
     * Taken from the component at construction; every read and write in this class goes through
     * it.
     */
    LocalDataRepository database;

    /**
     * Assigned by injection after the constructor runs, so it is still null inside the
     * constructor. It holds the last loaded groups or an error message.
     */
    ValueHolder<ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>>> cachedResult;

    public CustomTestPresenter(DependencyHolder component) {
        database = component.getDatabase();
    }

    private void sortByOrder(ArrayList<CustomPartCategoryModel> toSort){
        // Sorts ascending by order. Collections.sort is stable, so equal orders keep their load
        // sequence; for example, orders 2, 0, 1 come out as 0, 1, 2.
        Collections.sort(toSort, new Comparator<CustomPartCategoryModel>() {
            public int compare(CustomPartCategoryModel o1, CustomPartCategoryModel o2) {
                return o1.getOrder() > o2.getOrder() ? 1 : o1.getOrder() < o2.getOrder() ? -1 : 0;
            }
        });
    }

    // Builds one group per part (1, 2 and 3), each sorted by its stored order
    private Observable<ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>>> loadCategories(final int customTestId){

        // All three groups are always added, for parts 1, 2 and 3 in that sequence; a part with no
        // links yields an empty list, not a missing group.
        ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>> result = new ArrayList<>();

        // Each link row is resolved to its category and difficulty name by separate queries. It is
        // then wrapped with the link's own id, test id and order, so later updates and deletes can
        // target that row.
        List<AudioTypeEntity> list = database.getPartOneLinks(customTestId);
        ArrayList<CustomPartCategoryModel> temp = new ArrayList<>();
        for(AudioTypeEntity linkEntity: list){
            PackageEntity packageEntity = database.getPartOneCategory(linkEntity.categoryId);
            String difficultyName = database.getDifficultyLevel(packageEntity.difficultyId);
            temp.add(new CustomPartCategoryModel(linkEntity.id, linkEntity.testId, linkEntity.order, EntityMapper.toPartOneCategoryModel(packageEntity, difficultyName)));
        }

        sortByOrder(temp);
        // A copy of temp is stored because temp is cleared and reused for the next part.
        result.add(new Pair<Integer, ArrayList<CustomPartCategoryModel>>(1, new ArrayList<>(temp)));

        temp.clear();

        List<BandScoreEntity> list_two = database.getPartTwoLinks(customTestId);
        for(BandScoreEntity linkEntity: list_two){
            PackageDetailEntity packageEntity = database.getPartTwoCategory(linkEntity.categoryId);
            String difficultyName = database.getDifficultyLevel(packageEntity.difficultyId);
            temp.add(new CustomPartCategoryModel(linkEntity.id, linkEntity.testId, linkEntity.order, EntityMapper.toPartTwoCategoryModel(packageEntity, difficultyName)));
        }

        sortByOrder(temp);
        result.add(new Pair<Integer, ArrayList<CustomPartCategoryModel>>(2, new ArrayList<>(temp)));

        temp.clear();

        List<ScoreEntity> list_three = database.getPartThreeLinks(customTestId);
        for(ScoreEntity linkEntity: list_three){
            ResultEntity partThreeEntity = database.getPartThreeCategory(linkEntity.categoryId);
            String difficultyName = database.getDifficultyLevel(partThreeEntity.difficultyId);
            temp.add(new CustomPartCategoryModel(linkEntity.id, linkEntity.testId, linkEntity.order, EntityMapper.toPartThreeCategoryModel(partThreeEntity, difficultyName)));
        }

        sortByOrder(temp);
        result.add(new Pair<Integer, ArrayList<CustomPartCategoryModel>>(3, new ArrayList<>(temp)));

        temp.clear();

        // All queries run when this method is called, not when the returned Observable is
        // subscribed. loadCustomTest defers the call so the work happens on the io thread, and any
        // exception thrown here reaches onError.
        return Observable.just(result);
    }

    public void loadCustomTest(final int customTestId, boolean reloadFromSource){
        // The database is queried when nothing is cached or reloadFromSource is true; otherwise
        // the cached groups are shown synchronously.
        if(!cachedResult.hasValue() || reloadFromSource) {
            // subscribeOn puts the deferred load on the io scheduler wherever it sits in the
            // chain, and observeOn delivers onNext and onError on the main thread.
            addSubscription(Observable.defer(new Func0<Observable<ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>>>>() {
                @Override
                public Observable<ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>>> call() {
                    return loadCategories(customTestId);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>>>() {
                public void onCompleted() {

                }

                public void onError(Throwable e) {
                    // The error message is stored in the holder and the exception is logged.
                    cachedResult.report(e.getMessage());
                    Crashlytics.logException(e);
                }

                public void onNext(ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>> result) {
                    // The result is cached before the attach check, so a load that finishes while
                    // no view is attached is still shown by the next call that does not force a
                    // reload.
                    cachedResult.setValue(result);

                    if (isViewAttached()) {
                        getView().showCategories(result);
                    }
                }
            }));
        } else {
            getView().showCategories(cachedResult.getValue());
        }
    }

    public void renameCustomTest(final int customTestId, final String newName){
        // The rename runs off the main thread and nothing is reported back; the activity has
        // already updated its own title.
        ThreadUtils.runInBackground(new Runnable(){

            @Override
            public void run() {
                database.renameCustomTest(customTestId, newName);
            }
        });
    }

    public void deleteCategory(final CustomPartCategoryModel categoryModel) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The wrapped model's subclass picks the link table, and the id passed is the link
                // row's id, not the category's. A model of any other type deletes nothing.
                BaseCategoryModel model = categoryModel.getBaseCategoryModel();
                if(model instanceof PartOneCategoryModel){
                    database.deletePartOneLink(categoryModel.getId());
                } else if(model instanceof PartTwoCategoryModel){
                    database.deletePartTwoLink(categoryModel.getId());
                } else if(model instanceof PartThreeCategoryModel){
                    database.deletePartThreeLink(categoryModel.getId());
                }
            }
        });
    }

    public void saveCategories(final ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>> groups) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Orders are rewritten from list positions, counted separately per part. For
                // example, three part-one items get 0, 1 and 2 whatever their earlier values.
                // Existing ids are reused, so each update targets the row loaded earlier.
                int orderOne = 0, orderTwo = 0, orderThree = 0;
                for(Pair<Integer, ArrayList<CustomPartCategoryModel>> pair: groups){
                    ArrayList<CustomPartCategoryModel> categoryModels = pair.second;
                    for(CustomPartCategoryModel categoryModel: categoryModels){
                        BaseCategoryModel model = categoryModel.getBaseCategoryModel();
                        // The table and the counter are chosen by the model's subclass, not by the
                        // group's part number. Each entity is built fresh from the link id, the
                        // category id and the test id.
                        if(model instanceof PartOneCategoryModel){
                            AudioTypeEntity linkEntity = new AudioTypeEntity();
                            linkEntity.id = categoryModel.getId();
                            linkEntity.categoryId = model.id();
                            linkEntity.testId = categoryModel.getCustomTestId();
                            linkEntity.order = orderOne++;

                            database.updatePartOneLink(linkEntity);
                        } else if(model instanceof PartTwoCategoryModel){
                            BandScoreEntity entity = new BandScoreEntity();
                            entity.id = categoryModel.getId();
                            entity.categoryId = model.id();
                            entity.testId = categoryModel.getCustomTestId();
                            entity.order = orderTwo++;

                            database.updatePartTwoLink(entity);
                        } else if(model instanceof PartThreeCategoryModel){
                            ScoreEntity entity = new ScoreEntity();
                            entity.id = categoryModel.getId();
                            entity.categoryId = model.id();
                            entity.testId = categoryModel.getCustomTestId();
                            entity.order = orderThree++;

                            database.updatePartThreeLink(entity);
                        }
                    }
                }
            }
        });
    }
}
