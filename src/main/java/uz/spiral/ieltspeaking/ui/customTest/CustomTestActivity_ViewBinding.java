/*
 * Connects CustomTestActivity to its layout. The constructor looks up the list, the title and the
 * exit button by id, stores them in the activity's fields, and routes clicks on the edit-title
 * view to onEditNameClicked through a debouncing listener. Each lookup is required, so a missing
 * view fails binding instead of leaving a null field. unbind clears the fields and the click
 * listener and may run only once; a second call throws IllegalStateException.
 */
package uz.spiral.ieltspeaking.ui.customTest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class CustomTestActivity_ViewBinding<T extends CustomTestActivity> implements Unbinder {
  protected T target;

  private View editNameView;

  public CustomTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.audio_title, "field 'textViewTitle'", TextView.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.exit_button, "field 'exitButton'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.edit_audio_title, "method 'onEditNameClicked'");
    editNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditNameClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.textViewTitle = null;
    target.exitButton = null;

    editNameView.setOnClickListener(null);
    editNameView = null;

    this.target = null;
  }
}
