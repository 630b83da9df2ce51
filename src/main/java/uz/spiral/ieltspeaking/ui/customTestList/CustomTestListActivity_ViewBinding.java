/*
 * Connects the activity's five view fields to views found by id in source, and clears them on
 * unbind. findRequiredViewAsType fails when a view is missing or has another type, naming the
 * field in its message. After unbind, target is null, so a second unbind throws
 * IllegalStateException.
 */
package uz.spiral.ieltspeaking.ui.customTestList;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class CustomTestListActivity_ViewBinding<T extends CustomTestListActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  protected T target;

  public CustomTestListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'textViewTitle'", TextView.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.exit_button, "field 'exitButton'", ImageButton.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", FloatingActionButton.class);
    target.noCustomExamTextView = Utils.findRequiredViewAsType(source, R.id.no_custom_test_txt, "field 'noCustomExamTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.textViewTitle = null;
    target.exitButton = null;
    target.actionButton = null;
    target.noCustomExamTextView = null;

    this.target = null;
  }
}
