/*
 * Butter Knife binding for PackagesListFragment. The constructor finds recycler_view and
 * center_text in the source view and stores them in the fragment's fields. unbind clears those
 * fields and the target, so a second unbind throws IllegalStateException.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class PackagesListFragment_ViewBinding<T extends PackagesListFragment> implements Unbinder {
  protected T target;

  public PackagesListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view with that id is missing or has a different type, naming the
    // field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.recyclerView = null;
    target.centerText = null;

    this.target = null;
  }
}
