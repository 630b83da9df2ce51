/*
 * ButterKnife binding that fills a TestIntroFragment's imageIntro and textIntroTitle from a root
 * view and nulls them again on unbind.
 */
package uz.spiral.ieltspeaking.ui.test.TestIntroFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class TestIntroFragment_ViewBinding<T extends TestIntroFragment> implements Unbinder {
  protected T target;

  public TestIntroFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // the layout must contain both views.
    target.imageIntro = Utils.findRequiredViewAsType(source, R.id.image_intro, "field 'imageIntro'", ImageView.class);
    target.textIntroTitle = Utils.findRequiredViewAsType(source, R.id.text_intro_title, "field 'textIntroTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageIntro = null;
    target.textIntroTitle = null;

    this.target = null;
  }
}
