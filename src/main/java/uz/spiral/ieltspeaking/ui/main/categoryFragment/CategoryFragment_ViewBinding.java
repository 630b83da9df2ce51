/*
 * Binds the fragment's categoriesList field to the RecyclerView with id
 * categories_list_recycler_view inside the given source view, and unbind clears that field again.
 */
package uz.spiral.ieltspeaking.ui.main.categoryFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class CategoryFragment_ViewBinding<T extends CategoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view found is not a RecyclerView.
    target.categoriesList = Utils.findRequiredViewAsType(source, R.id.categories_list_recycler_view, "field 'categoriesList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is allowed once; the first call clears target at its end, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.categoriesList = null;

    this.target = null;
  }
}
