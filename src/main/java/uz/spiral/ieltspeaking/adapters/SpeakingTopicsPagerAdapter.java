package uz.spiral.ieltspeaking.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;
import uz.spiral.ieltspeaking.ui.speakingTopics.speakingTopicsFragment.SpeakingTopicsFragment;

/**
 * One page of topics per exam part.
 */
public class SpeakingTopicsPagerAdapter extends FragmentPagerAdapter {
    private final List<ArrayList<BaseCategoryModel>> categories;
    private final List<String> titles;

    public SpeakingTopicsPagerAdapter(FragmentManager fm, List<ArrayList<BaseCategoryModel>> categories, List<String> titles) {
        super(fm);
        this.categories = categories;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return SpeakingTopicsFragment.newInstance(categories.get(position));
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
