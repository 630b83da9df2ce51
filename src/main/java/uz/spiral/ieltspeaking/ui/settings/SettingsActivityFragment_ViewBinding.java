/*
 * Fills the fragment's mToolbar from the inflated view and clears it on unbind; unbind works once,
 * and a second call throws IllegalStateException.
 */
package uz.spiral.ieltspeaking.ui.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class SettingsActivityFragment_ViewBinding<T extends SettingsActivityFragment> implements Unbinder {
  protected T target;

  public SettingsActivityFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, naming the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;

    this.target = null;
  }
}
