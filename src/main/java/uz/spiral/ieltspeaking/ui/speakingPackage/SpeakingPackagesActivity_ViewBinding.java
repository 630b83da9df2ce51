/*
 * Looks up the activity's toolbar, tab layout, view pager and progress bar by id and stores them
 * in its fields; unbind clears all four and drops the activity, so calling unbind twice throws
 * IllegalStateException.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class SpeakingPackagesActivity_ViewBinding<T extends SpeakingPackagesActivity> implements Unbinder {
  protected T target;

  public SpeakingPackagesActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, naming the field
    // in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.progressBar = null;

    this.target = null;
  }
}
