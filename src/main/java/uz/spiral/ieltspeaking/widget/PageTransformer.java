package uz.spiral.ieltspeaking.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades a page and shrinks it a little as it slides away from the centre.
 */
public class PageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setAlpha(1f - offset);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
