// Stand-in for the support library's v7 SearchView: the framework SearchView, with the support listener.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {
    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }

    public SearchView(Context context) { super(context); }

    public SearchView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * The framework overload taking android.widget.SearchView.OnQueryTextListener is still
     * callable here, which the support library's SearchView does not offer.
     */
    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener == null ? null : new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) { return listener.onQueryTextSubmit(query); }

            @Override
            public boolean onQueryTextChange(String newText) { return listener.onQueryTextChange(newText); }
        });
    }
}
