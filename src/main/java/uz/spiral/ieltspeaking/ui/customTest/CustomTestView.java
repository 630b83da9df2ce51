/*
 * Screen contract for a custom test: showCategories receives the groups keyed by part number,
 * openAddPartScreen opens editing of one part with its categories, and removeCategory drops one
 * item by group and position.
 */
package uz.spiral.ieltspeaking.ui.customTest;

import android.util.Pair;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.data.local.model.CustomPartCategoryModel;
import uz.spiral.ieltspeaking.ui.base.MvpView;

public interface CustomTestView extends MvpView {
    void showCategories(ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>> result);

    void openAddPartScreen(int partNumber, ArrayList<CustomPartCategoryModel> categories);

    void removeCategory(int groupPosition, int position, CustomPartCategoryModel categoryModel);
}
