/*
 * Loads and saves the data behind the custom-test screen. loadCategories and loadPartNames read
 * from the local repository off the main thread and hand the results to the attached view, which
 * calls them in that order. saveCustomTest writes the checked categories together with the test
 * entity and reports success or failure. Each pipeline is registered through addSubscription, and
 * its results reach the view on the main thread.
 */
package uz.spiral.ieltspeaking.ui.addCustomTest;

import com.crashlytics.android.Crashlytics;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.EntityMapper;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageDetailEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.ResultEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.TestPartEntity;
import uz.spiral.ieltspeaking.data.local.database.entity.TestTypeEntity;
import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;

public class AddCustomTestPresenter extends BasePresenter<AddCustomTestView>{

    /**
     * The repository behind both loads and the save, taken from the DependencyHolder in the
     * constructor.
     */
    LocalDataRepository database;

    AddCustomTestPresenter(DependencyHolder component){
        database = component.getDatabase();
        component.getPreferences();
        component.getSettings();
    }

    // Category ids 1, 2 and 3 stand for the three test parts
    private List<ArrayList<CheckBaseCategoryModel>> buildCategoryLists(int[] categoryIds){
        List<ArrayList<CheckBaseCategoryModel>> categoryModelList = new ArrayList<>();
        // One buffer is reused for every id; it is copied into the result and then cleared, so
        // later ids do not write into lists already added.
        ArrayList<CheckBaseCategoryModel> categoryModels = new ArrayList<>();
        for (int categoryId:categoryIds){
            switch (categoryId){
                case 1:
                    List<PackageEntity> part1Categories = database.getPartOneCategoryList();
                    for (PackageEntity part1:part1Categories){
                        categoryModels.add(new CheckBaseCategoryModel(EntityMapper.toPartOneCategoryModel(part1),false));
                    }
                    break;
                case 2:
                    List<PackageDetailEntity> part2Categories = database.getPartTwoCategories();
                    for (PackageDetailEntity part2:part2Categories){
                        categoryModels.add(new CheckBaseCategoryModel(EntityMapper.toPartTwoCategoryModel(part2),false));
                    }
                    break;
                case 3:
                    List<ResultEntity> part3Categories = database.getPartThreeCategories();
                    for (ResultEntity part3:part3Categories){
                        categoryModels.add(new CheckBaseCategoryModel(EntityMapper.toPartThreeCategoryModel(part3),false));
                    }
                    break;
            }
            categoryModelList.add(new ArrayList<>(categoryModels));
            categoryModels.clear();
        }
        return categoryModelList;
    }

    private Observable<List<ArrayList<CheckBaseCategoryModel>>> createCategoriesObservable(final int[] categoryIds) {
        // buildCategoryLists runs when this method is called, not on subscription; it stays off
        // the main thread only because loadCategories calls this from inside defer.
        return Observable.just(buildCategoryLists(categoryIds));
    }


    private Observable<HashMap<Integer,String>> createPartNamesObservable(){
        // One map entry is built per test-type entity, keyed by its id.
        List<TestTypeEntity> partNameList = database.getDifficultyEntities();
        HashMap<Integer,String> partNameHashMap = new HashMap<>();
        for (TestTypeEntity partName :
                partNameList) {
            // If two entities share an id, the later one's name replaces the earlier one.
            partNameHashMap.put(partName.id, partName.name);
        }
        return Observable.just(partNameHashMap);
    }

    void loadPartNames(){
        // defer postpones the repository read until subscription, subscribeOn(io) runs that read
        // on an IO thread, and observeOn delivers onNext and onError on the main thread, where the
        // view can be touched.
        addSubscription(Observable.defer(new Func0<Observable<HashMap<Integer,String>>>() {
            @Override
            public Observable<HashMap<Integer,String>> call() {
                return createPartNamesObservable();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HashMap<Integer,String>>(){

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (isViewAttached()){
                            getView().showError(e.getMessage());
                        }
                        Crashlytics.logException(e);
                    }

                    @Override
                    public void onNext(HashMap<Integer,String> testPartEntityMap) {
                        if (isViewAttached()){
                            // An empty map sends the screen to onNoPartNames, which closes it,
                            // because the pager is only built once names exist.
                            if (testPartEntityMap.size()>0){
                                getView().showPartNames(testPartEntityMap);
                            }else {
                                getView().onNoPartNames();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    void saveCustomTest(final ArrayList<CheckBaseCategoryModel> customPartCategories,
                        final TestPartEntity customTestEntity, final int[] categoryIds){
        // The write runs on an IO thread through the same defer and scheduler pairing, and the
        // boolean from saveCategoryChecks decides which view callback fires.
        addSubscription(Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(database.saveCategoryChecks(customPartCategories,customTestEntity,categoryIds));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable error) {
                        getView().onSaveFailed(error.getMessage());
                        Crashlytics.logException(error);
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        // A false result is reported as a failure with a fixed message, so the
                        // screen closes the same way as when the write throws.
                        if (saved){
                            if (isViewAttached()){
                                getView().onSaveSucceeded();
                            }
                        }else {
                            if (isViewAttached()){
                                getView().onSaveFailed("Transaction was not successful");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    void loadCategories(final int[] categoryIds){
        addSubscription(Observable.defer(new Func0<Observable<List<ArrayList<CheckBaseCategoryModel>>>>() {
            @Override
            public Observable<List<ArrayList<CheckBaseCategoryModel>>> call() {
                return createCategoriesObservable(categoryIds);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<ArrayList<CheckBaseCategoryModel>>>(){

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()){
                            getView().showError(e.getMessage());
                        }
                        Crashlytics.logException(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<ArrayList<CheckBaseCategoryModel>> testCategoryList) {
                        // The list size equals the number of requested ids, so it is empty only
                        // when categoryIds was empty.
                        if (testCategoryList.size()>0){
                            if (isViewAttached()) {
                                getView().showCategories(testCategoryList);
                            }
                        } else {
                            if (isViewAttached()){
                                getView().onNoCategories();
                            }
                        }
                    }
                }));
    }
}
