/*
 * Binds MainActivity's six view fields to views found by id under a source view, and clears them
 * again on unbind. The constructor fails through findRequiredViewAsType when a view is missing or
 * has the wrong type, naming the field in the message. unbind can succeed once; a second call
 * finds target already null and throws IllegalStateException.
 */
package uz.spiral.ieltspeaking.ui.main;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.filterButton = Utils.findRequiredViewAsType(source, R.id.filter_button, "field 'filterButton'", ImageButton.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'moreButton'", ImageButton.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mainAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.toolbarTitle = null;
    target.filterButton = null;
    target.moreButton = null;
    target.mAppBarLayout = null;

    // Dropping the target is what marks the bindings as cleared.
    this.target = null;
  }
}
