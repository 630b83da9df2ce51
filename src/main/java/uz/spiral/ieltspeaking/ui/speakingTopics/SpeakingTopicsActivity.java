/*
 * Shows the speaking topics in three tabs, one per exam part. On creation it makes the toolbar the
 * action bar with up navigation, then asks the injected presenter for parts 1, 2 and 3. The
 * presenter answers through one of two methods. showTopics builds a pager adapter over the
 * per-part lists and links the tab row to the pager. showError shows a short toast and closes the
 * screen. The presenter field is filled by injection and must be set before onCreate calls
 * loadTopics.
 */
package uz.spiral.ieltspeaking.ui.speakingTopics;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.SpeakingTopicsPagerAdapter;
import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;
import uz.spiral.ieltspeaking.ui.base.MvpActivity;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;

public class SpeakingTopicsActivity extends MvpActivity implements SpeakingTopicsView {

    SpeakingTopicsPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    SpeakingTopicsPagerAdapter pagerAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_speaking_topics;
    }

    /**
     * Titles are added in part order, so title index 0 goes with the first inner list. There are
     * always three titles, however many lists arrive.
     */
    private void setupViewPager(List<ArrayList<BaseCategoryModel>> categories) {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.lbl_part_one));
        titles.add(getString(R.string.lbl_part_two));
        titles.add(getString(R.string.lbl_part_three));

        pagerAdapter = new SpeakingTopicsPagerAdapter(getFragmentManager(), categories, titles);

        // With three pages, a limit of 2 keeps every page alive: from tab 0, pages 1 and 2 are
        // both within two steps.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        // This runs after setAdapter so that the tabs are built from the adapter now attached to
        // the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void setupViews() {
        // Fills presenter; getPresenter returns whatever this has set.
        getComponent().inject(this);
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showTopics(List<ArrayList<BaseCategoryModel>> topics) {
        setupViewPager(topics);
    }

    @Override
    public void showError() {
        Toast.makeText(this, getString(R.string.msg_empty_speaking_topic), Toast.LENGTH_SHORT).show();
        // Closing the screen means a result with nothing to show leaves the user on the previous
        // screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setSupportActionBar(toolbar);

        // If getSupportActionBar returns null, the exception is printed and reported, and topic
        // loading still goes on below.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // These are the exam part numbers the presenter maps to database queries; their order sets
        // the order of the tabs.
        int[] parts = new int[]{1, 2, 3};
        presenter.loadTopics(parts);
    }

}
