package uz.spiral.ieltspeaking.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.model.CheckBaseCategoryModel;
import uz.spiral.ieltspeaking.ui.addCustomTest.addCustomTestFragment.AddCustomTestFragment;

/**
 * One page of checkable categories per part being edited.
 */
public class AddCustomTestPagerAdapter extends FragmentPagerAdapter {
    private final List<ArrayList<CheckBaseCategoryModel>> partCategories;
    private final HashMap<Integer, String> partNames;

    public AddCustomTestPagerAdapter(FragmentManager fm, List<ArrayList<CheckBaseCategoryModel>> partCategories,
                                     HashMap<Integer, String> partNames) {
        super(fm);
        this.partCategories = partCategories;
        this.partNames = partNames;
    }

    @Override
    public Fragment getItem(int position) {
        return AddCustomTestFragment.newInstance(partCategories.get(position), partNames);
    }

    @Override
    public int getCount() {
        return partCategories.size();
    }
}
