/*
 * ButterKnife binding that finds the required button_next view in the inflated layout and assigns
 * it to the dialog's buttonNext. unbind clears that field and its own target reference, so a
 * second unbind throws IllegalStateException.
 */
package uz.spiral.ieltspeaking.ui.test.TestIntroFragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class TestIntroDialogFragment_ViewBinding<T extends TestIntroDialogFragment> implements Unbinder {
  protected T target;

  public TestIntroDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'buttonNext'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonNext = null;

    this.target = null;
  }
}
