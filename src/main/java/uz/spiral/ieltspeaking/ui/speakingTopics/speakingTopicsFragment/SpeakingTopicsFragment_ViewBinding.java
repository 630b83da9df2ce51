/*
 * View binding for the fragment. The constructor finds the category recycler view in the given
 * root and stores it, and unbind clears it.
 */
package uz.spiral.ieltspeaking.ui.speakingTopics.speakingTopicsFragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class SpeakingTopicsFragment_ViewBinding<T extends SpeakingTopicsFragment> implements Unbinder {
  protected T target;

  public SpeakingTopicsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a RecyclerView.
    target.categories = Utils.findRequiredViewAsType(source, R.id.categories, "field 'categories'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.categories = null;

    this.target = null;
  }
}
