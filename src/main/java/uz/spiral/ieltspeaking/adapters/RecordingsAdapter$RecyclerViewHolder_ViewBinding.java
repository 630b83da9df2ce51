/*
 * Fills the eight view fields of a RecordingsAdapter row holder by id, and clears them again on
 * unbind. ButterKnife.bind in the holder finds this class by its name, the holder's binary name
 * plus _ViewBinding, and calls the constructor with the row view as source. unbind nulls every
 * field and then drops the target.
 */
package uz.spiral.ieltspeaking.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.widget.TextViewLato;

public class RecordingsAdapter$RecyclerViewHolder_ViewBinding<T extends RecordingsAdapter.RecyclerViewHolder> implements Unbinder {
  protected T target;

  public RecordingsAdapter$RecyclerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row layout or the view has
    // another type. The quoted field description names the failing field in that error.
    target.recordingIcon = Utils.findRequiredViewAsType(source, R.id.recording_image, "field 'recordingIcon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.record_title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.record_duration, "field 'duration'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.record_date, "field 'date'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.threeButtons = Utils.findRequiredViewAsType(source, R.id.btn_context, "field 'threeButtons'", ImageView.class);
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circle_view, "field 'circleView'", ImageView.class);
    // The part label must be a TextViewLato in the layout, because the cast type is checked here.
    target.textTestPart = Utils.findRequiredViewAsType(source, R.id.testPart, "field 'textTestPart'", TextViewLato.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordingIcon = null;
    target.title = null;
    target.duration = null;
    target.date = null;
    target.container = null;
    target.threeButtons = null;
    target.circleView = null;
    target.textTestPart = null;

    this.target = null;
  }
}
