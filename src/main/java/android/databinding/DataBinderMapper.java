package android.databinding;

import android.view.View;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.binding.BaseCategoryBindingImpl;
import uz.spiral.ieltspeaking.binding.CategoryBindingImpl;
import uz.spiral.ieltspeaking.binding.CheckBaseCategoryBindingImpl;
import uz.spiral.ieltspeaking.binding.PackageBindingImpl;
import uz.spiral.ieltspeaking.binding.PartTwoTextBindingImpl;

/**
 * Maps each binding layout of the app to its binding class; DataBindingUtil asks it for the
 * binding of an inflated layout.
 */
class DataBinderMapper {

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.list_item_category) {
            return new CategoryBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_part_two_question_text) {
            return new PartTwoTextBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.list_item_package) {
            return new PackageBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.list_item_check_category) {
            return new CheckBaseCategoryBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.list_item_base_category) {
            return new BaseCategoryBindingImpl(bindingComponent, view);
        }
        return null;
    }
}
