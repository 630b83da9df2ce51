/*
 * Presenter bound to CategoryFragmentView whose constructor takes a DependencyHolder but keeps
 * nothing from it.
 */
package uz.spiral.ieltspeaking.ui.main.categoryFragment;

import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;

public class CategoryFragmentPresenter extends BasePresenter<CategoryFragmentView> {
    public CategoryFragmentPresenter(DependencyHolder holder) {
    }
}
