/*
 * Binds PlayBackFragment's seek bar, play button and three text views from the inflated dialog
 * layout and routes play button clicks to playButton. unbind nulls those fields and detaches the
 * click listener; PlayBackFragment keeps the Unbinder returned by ButterKnife.bind and calls
 * unbind in onDestroy.
 */
package uz.spiral.ieltspeaking.ui.main.playbackFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class PlayBackFragment_ViewBinding<T extends PlayBackFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View playButtonView;

  @UiThread
  public PlayBackFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    // One lookup serves both the field and the click handler; castView then checks that it is a
    // FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fab_play, "field 'mPlayButton' and method 'playButton'");
    target.mPlayButton = Utils.castView(view, R.id.fab_play, "field 'mPlayButton'", FloatingActionButton.class);
    playButtonView = view;
    // The debouncing listener drops a second click that arrives before its posted re-enable runs,
    // so a quick double tap does not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playButton(v);
      }
    });
    target.mCurrentProgressTextView = Utils.findRequiredViewAsType(source, R.id.current_progress_text_view, "field 'mCurrentProgressTextView'", TextView.class);
    target.mFileNameTextView = Utils.findRequiredViewAsType(source, R.id.file_name_text_view, "field 'mFileNameTextView'", TextView.class);
    target.mFileLengthTextView = Utils.findRequiredViewAsType(source, R.id.file_length_text_view, "field 'mFileLengthTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target at its end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSeekBar = null;
    target.mPlayButton = null;
    target.mCurrentProgressTextView = null;
    target.mFileNameTextView = null;
    target.mFileLengthTextView = null;

    // Removing the listener means the button no longer refers to the fragment through the
    // anonymous class.
    playButtonView.setOnClickListener(null);
    playButtonView = null;

    this.target = null;
  }
}
