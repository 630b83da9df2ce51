/*
 * Declares two views for a TestContentAdapter row, marked for ButterKnife and assigned by the
 * matching _ViewBinding class.
 */
package uz.spiral.ieltspeaking.adapters;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.widget.TextViewLato;

class TestContentAdapter$RecyclerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.category_view)
    LinearLayout categoriesContainer;
    @BindView(R.id.exam_part)
    TextViewLato examPart;

    protected TestContentAdapter$RecyclerViewHolder() {
        super(null);
    }
}
