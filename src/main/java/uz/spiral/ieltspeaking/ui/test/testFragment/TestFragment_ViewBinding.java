/*
 * ButterKnife binding that wires a TestFragment's views and clicks. The constructor looks up two
 * timer text views, three image buttons, a recording icon and two gradient views, and routes
 * clicks on skip, play and repeat to skipQuestion, toggleRecordingMode and repeatQuestion. unbind
 * clears the fragment's fields first and then detaches the click listeners through the privately
 * kept views; it works once, and a second call throws IllegalStateException.
 */
package uz.spiral.ieltspeaking.ui.test.testFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class TestFragment_ViewBinding<T extends TestFragment> implements Unbinder {
  protected T target;

  /**
   * These three fields keep the raw clickable views so unbind can remove their listeners even
   * after the fragment's own fields are nulled.
   */
  private View btnSkipView;

  private View btnPlayView;

  private View btnRepeatView;

  public TestFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.timerView = Utils.findRequiredViewAsType(source, R.id.timer_view, "field 'timerView'", TextView.class);
    target.timerViewTitle = Utils.findRequiredViewAsType(source, R.id.timer_view_title, "field 'timerViewTitle'", TextView.class);
    View view;
    // The view is found once and then cast, so the same object receives both the field and the
    // listener; the description string names the field and method in any lookup error.
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'skipQuestion'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", ImageView.class);
    btnSkipView = view;
    // A DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after the previous click, so a quick double tap calls skipQuestion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipQuestion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'toggleRecordingMode'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleRecordingMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repeat, "field 'btnRepeat' and method 'repeatQuestion'");
    target.btnRepeat = Utils.castView(view, R.id.btn_repeat, "field 'btnRepeat'", ImageView.class);
    btnRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatQuestion(p0);
      }
    });
    target.recordingIcon = Utils.findRequiredViewAsType(source, R.id.recording_icon, "field 'recordingIcon'", ImageView.class);
    // The two gradient views are bound as plain View without a cast, so any view type is accepted
    // for these ids.
    target.radialGradientView = Utils.findRequiredView(source, R.id.radial_gradient_view, "field 'radialGradientView'");
    target.radialGradientViewTop = Utils.findRequiredView(source, R.id.radial_gradient_view_top, "field 'radialGradientViewTop'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timerView = null;
    target.timerViewTitle = null;
    target.btnSkip = null;
    target.btnPlay = null;
    target.btnRepeat = null;
    target.recordingIcon = null;
    target.radialGradientView = null;
    target.radialGradientViewTop = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, which hold a
    // reference to target.
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnRepeatView.setOnClickListener(null);
    btnRepeatView = null;

    this.target = null;
  }
}
