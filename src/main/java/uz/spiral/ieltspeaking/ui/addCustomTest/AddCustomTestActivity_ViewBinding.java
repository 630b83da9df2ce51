/*
 * Binds an AddCustomTestActivity to its layout: the constructor looks up the pager, the dots row,
 * the title and the action button by id, stores them in the activity's fields, and attaches
 * debounced click handlers that forward to onFabClick and exit. unbind reverses this by clearing
 * the fields and both listeners, and it may run only once per binding.
 */
package uz.spiral.ieltspeaking.ui.addCustomTest;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class AddCustomTestActivity_ViewBinding<T extends AddCustomTestActivity> implements Unbinder {
    protected T target;
    /**
     * Both clicked views are kept so unbind can remove their listeners; exit has no field on the
     * activity to reach it through.
     */
    private View actionButtonView;
    private View exitView;

    public AddCustomTestActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.dotsLayout, "field 'dotsLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onFabClick'");
        target.actionButton = Utils.castView(view, R.id.actionButton, "field 'actionButton'", FloatingActionButton.class);
        actionButtonView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not advance
        // two pages or open two name dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFabClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit, "method 'exit'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exit(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call fails here instead of
        // touching views that were cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.viewPager = null;
        target.dotsLayout = null;
        target.title = null;
        target.actionButton = null;
        actionButtonView.setOnClickListener(null);
        actionButtonView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        this.target = null;
    }
}
