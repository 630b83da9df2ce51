package uz.spiral.ieltspeaking.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over a ready list of fragments, titled in the same order.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** A new adapter brings new fragments, so the old ones are removed, not kept for reuse. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentManager manager = ((Fragment) object).getFragmentManager();
        manager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
