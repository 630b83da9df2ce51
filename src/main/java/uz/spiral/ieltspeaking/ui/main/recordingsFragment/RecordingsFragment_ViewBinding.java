/*
 * Looks up the fragment's three bound views by id in the inflated layout and stores them in its
 * fields, then clears them on unbind. findRequiredViewAsType throws if a view is missing or has
 * another type, naming the field in the message.
 */
package uz.spiral.ieltspeaking.ui.main.recordingsFragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;

public class RecordingsFragment_ViewBinding<T extends RecordingsFragment> implements Unbinder {
    protected T target;

    public RecordingsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recordings_list, "field 'recyclerView'", RecyclerView.class);
        target.noRecordingsTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_recordings, "field 'noRecordingsTextView'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh_recordings, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding clears target, so a second unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.noRecordingsTextView = null;
        target.swipeRefreshLayout = null;

        this.target = null;
    }
}
