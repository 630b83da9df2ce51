/*
 * Callback contract through which a tapped category card and its Category reach the fragment.
 */
package uz.spiral.ieltspeaking.ui.main.categoryFragment;

import android.view.View;

import uz.spiral.ieltspeaking.data.local.model.Category;
import uz.spiral.ieltspeaking.ui.base.MvpView;

public interface CategoryFragmentView extends MvpView {

    void onCategoryClick(View categoryCard, Category category);
}
