/*
 * Connects the fragment's three view fields to views in an inflated layout and clears them again.
 * ButterKnife.bind(fragment, view) returns it as the Unbinder the fragment keeps for
 * onDestroyView.
 */
package uz.spiral.ieltspeaking.ui.addCustomTest.addCustomTestFragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class AddCustomTestFragment_ViewBinding<T extends AddCustomTestFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so the constructor throws if the layout lacks one of the three ids or
   * if the categories or searchView id refers to a view of another type.
   */
  public AddCustomTestFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.categories = Utils.findRequiredViewAsType(source, R.id.categories, "field 'categories'", RecyclerView.class);
    target.radialGradientView = Utils.findRequiredView(source, R.id.radialGradientView, "field 'radialGradientView'");
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.categories = null;
    target.radialGradientView = null;
    target.searchView = null;

    // Dropping the target lets the fragment be collected even while this binding is still
    // referenced.
    this.target = null;
  }
}
