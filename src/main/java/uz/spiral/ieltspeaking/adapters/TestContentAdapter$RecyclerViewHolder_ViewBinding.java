/*
 * ButterKnife binding for TestContentAdapter$RecyclerViewHolder. The constructor looks up the exam
 * part label and the category container by id and assigns them to the target. unbind nulls both
 * fields and drops the target.
 */
package uz.spiral.ieltspeaking.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.widget.TextViewLato;

public class TestContentAdapter$RecyclerViewHolder_ViewBinding<T extends TestContentAdapter$RecyclerViewHolder>
        implements Unbinder {
  protected T target;

  public TestContentAdapter$RecyclerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.examPart = Utils.findRequiredViewAsType(source, R.id.exam_part, "field 'examPart'",
            TextViewLato.class);
    target.categoriesContainer = Utils.findRequiredViewAsType(source, R.id.category_view,
            "field 'categoriesContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.examPart = null;
    target.categoriesContainer = null;

    this.target = null;
  }
}
