/*
 * Hosts the main two-page screen: a Questions page and a Recordings page in a ViewPager linked to
 * tabs, plus a toolbar with a filter button and a more menu. The activity handles display and
 * navigation, while MainPresenter owns stored flags and counters. onCreate asks the presenter to
 * check the local database, counts launches, and then either shows the first-run info dialog or
 * checks for an app update; the presenter answers through MainView. Results from started
 * activities select a tab or lead to the rate prompt. The more menu leads to feedback, settings,
 * packages, a contact email and social pages whose ids come from the presenter.
 */
package uz.spiral.ieltspeaking.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.MainPagerAdapter;
import uz.spiral.ieltspeaking.data.local.model.VersionModel;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;
import uz.spiral.ieltspeaking.ui.base.PackageDownloadActivity;
import uz.spiral.ieltspeaking.ui.main.recordingsFragment.RecordingsFragment;
import uz.spiral.ieltspeaking.ui.settings.SettingsActivity;
import uz.spiral.ieltspeaking.ui.speakingPackage.SpeakingPackagesActivity;
import uz.spiral.ieltspeaking.util.AppVersionUtils;
import uz.spiral.ieltspeaking.util.DeviceInfo;
import uz.spiral.ieltspeaking.util.DialogHelper;
import uz.spiral.ieltspeaking.util.FeedbackUtils;
import uz.spiral.ieltspeaking.util.IntentUtils;
import uz.spiral.ieltspeaking.util.NetworkUtils;
import uz.spiral.ieltspeaking.util.PopUpMenuHelper;
import uz.spiral.ieltspeaking.util.SpeakingUtils;
import uz.spiral.ieltspeaking.util.ThreadUtils;
import uz.spiral.ieltspeaking.widget.PageTransformer;

/**
 * The activity is its own click listener for the toolbar buttons and for the social-link views
 * inside the dialog opened from the more menu, and its own page listener so it can toggle the
 * filter button.
 */
public class MainActivity extends PackageDownloadActivity implements MainView, RecordingsFragment.RecordingsListener,
        View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Created in setupTabs; filter clicks hand the sort dialog to it, so it must exist before the
     * first filter click.
     */
    private MainPagerAdapter pagerAdapter;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.filter_button)
    ImageButton filterButton;

    @BindView(R.id.more_button)
    ImageButton moreButton;

    @BindView(R.id.mainAppBarLayout)
    AppBarLayout mAppBarLayout;

    /**
     * Set by MainActivityMembersInjector during setupViews; onCreate and the click and dialog
     * callbacks dereference it.
     */
    MainPresenter presenter;


    /**
     * The presenter field stays null until this injection runs, and getPresenter below returns
     * whatever the field holds at that moment.
     */
    @Override
    protected void setupViews() {
        getComponent().inject(this);
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showUpdateDialog(final VersionModel model) {
        // Both buttons honour the dialog's checkbox: when it is ticked, the offered version_code
        // is stored as disabled, so this version is not offered again, while a later version_code
        // reads a new preference key and is still offered. Only the first button goes on to open
        // the store page.
        DialogHelper.createUpdateDialog(this, model.title,
                model.message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (((CheckBox) ((Dialog) dialog).findViewById(R.id.checkbox)).isChecked()) {
                            presenter.disableUpdateDialog(model.version_code);
                        }

                        IntentUtils.openPlayStore(MainActivity.this, getPackageName());
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (((CheckBox) ((Dialog) dialog).findViewById(R.id.checkbox)).isChecked()) {
                            presenter.disableUpdateDialog(model.version_code);
                        }
                    }
                }
        ).show();
    }

    // The filter button is only shown on the second page
    @Override
    public void onPageSelected(int position) {
        // Any other position leaves the button unchanged; the adapter built in setupTabs has two
        // pages.
        if (position == 0)
            filterButton.setVisibility(View.GONE);
        else if (position == 1)
            filterButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorToast() {
        Toast.makeText(this, R.string.error_db_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDisclaimer() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1029 with RESULT_OK switches to the second tab (recordings), and the catch
        // logs the error if getTabAt gives null. Any other request code, whatever its result,
        // leads to the rate-prompt check; this includes 1030 from settings and 1031 from the
        // packages screen.
        if (requestCode == 1029) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    tabLayout.getTabAt(1).select();
                } catch (NullPointerException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
        } else {
            showRateAppDialog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onConnectionRestored() {

    }

    @Override
    protected void onDownloadFinished(boolean successful, String packageId) {

    }

    @Override
    public void onClick(View v) {
        // Handles the toolbar's filter and more buttons, and also the facebook and instagram views
        // of the social dialog, since those views are given this activity as their listener below.
        switch (v.getId()) {

            case R.id.filter_button:
                pagerAdapter.showSortDialog();
                break;

            case R.id.more_button:
                // The themed wrapper applies PopupMenuStyle to the popup anchored on the more
                // button.
                ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.PopupMenuStyle);
                PopupMenu moreMenu = new PopupMenu(ctw, moreButton);
                moreMenu.getMenuInflater().inflate(R.menu.more_menu, moreMenu.getMenu());

                PopUpMenuHelper.forceEnableMenuIcon(moreMenu);

                // The social item is hidden unless the presenter holds both a non-empty Facebook
                // id and a non-empty Instagram id.
                if (!presenter.hasSocialLinks()) {
                    moreMenu.getMenu().findItem(R.id.social_networks).setVisible(false);
                }

                moreMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_more_feedback:
                                FeedbackUtils.sendFeedback(MainActivity.this);
                                break;
                            case R.id.menu_more_settings:
                                startActivityForResult(SettingsActivity.newIntent(MainActivity.this),
                                        1030);
                                break;
                            case R.id.social_networks:
                                // The dialog is shown before findViewById because an AlertDialog's
                                // content views exist only once it has been shown; its facebook
                                // and instagram views then route back to onClick.
                                final AlertDialog layoutDialog = DialogHelper.createProgressDialog(MainActivity.this);
                                layoutDialog.show();
                                layoutDialog.findViewById(R.id.facebook).setOnClickListener(MainActivity.this);
                                layoutDialog.findViewById(R.id.instagram).setOnClickListener(MainActivity.this);
                                break;

                            case R.id.more_app:
                                startActivityForResult(SpeakingPackagesActivity.newIntent(MainActivity.this),
                                        1031);
                                break;

                            case R.id.contact_us:
                                // ActivityNotFoundException here means no app accepted the email
                                // intent; it is logged and the user sees the missing-client
                                // message.
                                try {
                                    final String subject = getString(R.string.contact_us);
                                    final String email = DeviceInfo.buildDeviceReport(MainActivity.this);
                                    SpeakingUtils.sendEmail(MainActivity.this, subject, email);
                                } catch (ActivityNotFoundException e) {
                                    Crashlytics.logException(e);
                                    showErrorResId(R.string.email_client_missing);
                                }
                                break;
                        }
                        return true;
                    }
                });

                moreMenu.show();
                break;

            case R.id.facebook:
                openFacebookPage(presenter.getFacebookId());
                break;

            case R.id.instagram:
                openInstagramPage(presenter.getInstagramId());
                break;
        }
    }

    private void showRateAppDialog() {
        // onCreate raises the counter once per fresh launch. While rating is still allowed, the
        // prompt first appears on the 22nd such launch (counter 22 > 21) and again on every later
        // check, until rating is disabled or the counter is reset.
        if (presenter.canRateApp() && presenter.getRateAppCounter() > 21) {
            // The app has been opened more than 21 times, ask for a rating
            final Dialog rateDialog = DialogHelper.createThreeButtonDialog(MainActivity.this,
                    getString(R.string.rate_title),
                    getString(R.string.rate_message),
                    getString(R.string.rate_do_it),
                    getString(R.string.cancel),
                    getString(R.string.rate_later),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.disableRateApp();
                            IntentUtils.openPlayStore(MainActivity.this, getPackageName());
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel() fires the OnCancelListener set below, which resets the
                            // counter to 0, so the prompt comes back only after 22 more fresh
                            // launches; any other cancellation of the dialog does the same.
                            dialog.cancel();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This choice stops the prompt for good, like the first listener, but
                            // without opening the store.
                            presenter.disableRateApp();
                        }
                    }
            );
            rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    presenter.resetRateAppCounter();
                }
            });

            ThreadUtils.postDelayed(100, new Runnable() {
                @Override
                public void run() {
                    rateDialog.show();
                }
            });
        }
    }

    private void openFacebookPage(String facebookId) {
        String facebookUrl = "https://www.facebook.com/" + facebookId;
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            boolean isEnabled = applicationInfo.enabled;
            if (isEnabled) {
                boolean isNewerVersion = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850;
                final String uri = isNewerVersion ? ("fb://facewebmodal/f?href=" + facebookUrl) : ("fb://page/" + facebookId);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } else {
                throw new Exception("Facebook is disabled");
            }
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
        }
    }

    private void openInstagramPage(String instagramId) {
        String instagramUrl = "https://www.instagram.com/" + instagramId;
        Uri uri = Uri.parse(instagramUrl);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Pinning the package makes the launch fail with ActivityNotFoundException when Instagram
        // is not installed; the catch then sends an unpinned view intent for the same URL.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(instagramUrl)));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter and the bound views are used right after this call, so both must be in
        // place once super.onCreate returns.
        super.onCreate(savedInstanceState);

        // Clears the window's background drawable, so the layout alone paints the screen.
        getWindow().setBackgroundDrawable(null);
        // Runs on every onCreate, including recreations; the presenter imports only while its
        // populated flag is unset.
        presenter.checkDatabase();
        filterButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        setupTabs();
        toolbarTitle.setText(getString(R.string.ielts_title));

        // Runs only on a fresh start, not on recreation after a configuration change, so a
        // rotation neither counts as a launch nor repeats the dialog or the update check.
        if (savedInstanceState == null) {
            presenter.incrementRateAppCounter();
            // The first launch shows the info dialog and skips the update check. Later launches
            // check for updates only when a network is available, and the presenter further limits
            // how often the check runs.
            if (!presenter.isDisclaimerShown()) {
                DialogHelper.createInfoDialog(MainActivity.this).show();
                presenter.setDisclaimerShown();
            } else {
                if (NetworkUtils.isNetworkAvailable(MainActivity.this))
                    presenter.checkForUpdate(AppVersionUtils.getVersionCode(MainActivity.this, getPackageName()));
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupTabs() {

        // The list order fixes the page order (index 0 questions, index 1 recordings), which
        // onPageSelected and onActivityResult depend on.
        List<String> titleList = new ArrayList<>();

        titleList.add(getString(R.string.questions));
        titleList.add(getString(R.string.recordings));


        for (int i = 0; i < titleList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titleList.get(i));
            tabLayout.addTab(tab);
        }

        pagerAdapter = new MainPagerAdapter(getFragmentManager(), titleList);
        // A limit of 2 keeps both pages attached, so switching tabs does not rebuild either page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new PageTransformer());
        viewPager.addOnPageChangeListener(this);

        // Links tab taps and page swipes to each other.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onRecordingsChanged() {
        // Offers the packages screen with request code 1031; its result then goes through the
        // rate-prompt branch of onActivityResult. The cancel button passes a null listener.
        DialogHelper.createTwoButtonDialog(MainActivity.this,
                "More IELTS speaking questions",
                "Do you want to get more speaking questions to express yourself on a variety of topics?",
                getString(R.string.get_it),
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(SpeakingPackagesActivity.newIntent(MainActivity.this),
                                1031);
                    }
                }, null).show();
    }


}
