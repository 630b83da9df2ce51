/*
 * Connects seven views of the test screen to the activity's fields by id; findRequiredViewAsType
 * throws when a view is missing or of another type. unbind nulls those fields and forgets the
 * activity, so a second unbind throws instead of clearing twice.
 */
package uz.spiral.ieltspeaking.ui.test;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  public TestActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The play button, exit button, texts, icon and container are all required, so the layout must
    // contain every one of these ids.
    target.textPreTest = Utils.findRequiredViewAsType(source, R.id.preTestText, "field 'textPreTest'", TextView.class);
    target.preparePaper = Utils.findRequiredViewAsType(source, R.id.textViewPreTestExam, "field 'preparePaper'", TextView.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.exit_button, "field 'exitButton'", ImageButton.class);
    target.centerIcon = Utils.findRequiredViewAsType(source, R.id.imageViewCenterIcon, "field 'centerIcon'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.fab_play, "field 'actionButton'", FloatingActionButton.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.testContainer, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textPreTest = null;
    target.preparePaper = null;
    target.exitButton = null;
    target.centerIcon = null;
    target.textViewTitle = null;
    target.actionButton = null;
    target.container = null;

    this.target = null;
  }
}
