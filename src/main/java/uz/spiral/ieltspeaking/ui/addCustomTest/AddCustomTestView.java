/*
 * Callbacks the custom-test presenter sends to its screen: the loaded per-part category lists and
 * part names, the empty case for each, and the outcome of a save.
 */
package uz.spiral.ieltspeaking.ui.addCustomTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;
import uz.spiral.ieltspeaking.ui.base.ErrorHandlingView;

public interface AddCustomTestView extends ErrorHandlingView {
    void onNoCategories();
    void onNoPartNames();
    void showCategories(List<ArrayList<CheckBaseCategoryModel>> testCategoryList);
    void showPartNames(HashMap<Integer,String> partNames);
    void onSaveSucceeded();
    void onSaveFailed(String message);
}
