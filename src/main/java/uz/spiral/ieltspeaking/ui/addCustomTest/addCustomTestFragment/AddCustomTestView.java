package uz.spiral.ieltspeaking.ui.addCustomTest.addCustomTestFragment;

import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;
import uz.spiral.ieltspeaking.ui.base.MvpView;

/**
 * The fragment implements this contract and registers itself as the adapter's listener.
 */
public interface AddCustomTestView extends MvpView {
    /**
     * when user clicks on category adapter item, this callback method will be called
     *
     * @param categoryModel checkable category model, which is clicked
     */
    void onCategoryChecked(CheckBaseCategoryModel categoryModel, boolean isChecked);
}
