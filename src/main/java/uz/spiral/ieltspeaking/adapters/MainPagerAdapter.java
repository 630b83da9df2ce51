package uz.spiral.ieltspeaking.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import uz.spiral.ieltspeaking.ui.main.categoryFragment.CategoryFragment;
import uz.spiral.ieltspeaking.ui.main.recordingsFragment.RecordingsFragment;
import uz.spiral.ieltspeaking.util.SpeakingUtils;

/**
 * The home screen's two pages: the practice categories and the recordings.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private RecordingsFragment recordingsFragment;

    public MainPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? CategoryFragment.newInstance(SpeakingUtils.getAllCategories())
                : RecordingsFragment.newInstance();
    }

    /**
     * Keeps the recordings page, also when the fragment manager restored it instead of getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof RecordingsFragment) {
            recordingsFragment = (RecordingsFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Lets the user choose how the recordings are sorted.
     */
    public void showSortDialog() {
        if (recordingsFragment != null) {
            recordingsFragment.showSortDialog();
        }
    }
}
