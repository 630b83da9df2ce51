package uz.spiral.ieltspeaking.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the gap on each side of every item, so neighbours are one gap apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingItemDecoration(int spacing) {
        this.halfSpacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
