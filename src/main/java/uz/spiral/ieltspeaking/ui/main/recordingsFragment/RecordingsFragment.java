/*
 * Shows the user's saved recordings in a pull-to-refresh list and lets the user reorder or filter
 * that list from a single-choice dialog. Each resume and each swipe asks the presenter to reload
 * from storage. The presenter answers through showRecordings, showEmptyState or showError.
 * showRecordings rebuilds the visible list from the presenter's cache through applySort, which
 * reads the sort type stored in the presenter rather than in this fragment. openRecording passes
 * an id to the presenter, which answers with openPlayback; the playback dialog is then shown in
 * this fragment's child fragment manager. Dismissing a dialog can notify the host activity through
 * RecordingsListener.
 */
package uz.spiral.ieltspeaking.ui.main.recordingsFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.RecordingsAdapter;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.ui.base.MvpFragment;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;
import uz.spiral.ieltspeaking.ui.main.playbackFragment.PlayBackFragment;
import uz.spiral.ieltspeaking.ui.testContent.TestContentActivity;
import uz.spiral.ieltspeaking.util.DialogHelper;
import uz.spiral.ieltspeaking.util.ThreadUtils;

/**
 * Serves as the presenter's view and as a dialog dismiss listener, and is also handed to the
 * adapter as its listener in showRecordings.
 */
public class RecordingsFragment extends MvpFragment implements RecordingsView,
        DialogInterface.OnDismissListener {

    /**
     * The host activity implements this to hear about recording changes. onAttach picks it up only
     * when the activity implements it; otherwise it stays null.
     */
    public interface RecordingsListener {
        void onRecordingsChanged();
    }

    /**
     * Package-private so RecordingsFragment_MembersInjector can assign them when setupViews calls
     * inject; they are null until then.
     */
    RecordingsPresenter presenter;
    RecordingsAdapter adapter;

    /**
     * RecordingsFragment_ViewBinding assigns these from the fragment_recordings layout, and it
     * fails if any id is missing.
     */
    @BindView(R.id.rv_recordings_list) RecyclerView recyclerView;
    @BindView(R.id.tv_no_recordings) TextView noRecordingsTextView;
    @BindView(R.id.layout_swipe_refresh_recordings) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in setupRecyclerView. applySort uses it to scroll to the top, and showShowcase uses
     * it to find the first row, so both need onViewCreated to have run.
     */
    private LinearLayoutManager layoutManager;

    /**
     * The list last handed to the adapter after sorting or filtering. It stays null until
     * applySort first runs while the cache has a value.
     */
    private List<RecordingsModel> recordings;

    /**
     * Rebuilt from the sorts array each time the dialog opens; each label's index is the sort type
     * that applySort switches on.
     */
    private String[] sortOptions;

    private RecordingsListener listener;

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public static RecordingsFragment newInstance() {
        return new RecordingsFragment();
    }

    /**
     * Highlights the first item's play icon once, only if the showcase flag is unset and the list
     * is non-empty. A missing app bar ends in the NullPointerException handler, which logs it
     * instead of crashing; a missing first item, or a fragment gone by the time the delayed showcase
     * runs, skips it.
     */
    private void showShowcase() {
        try {
            if (!presenter.hasShowcaseShown() && recordings.size() > 0) {
                if (recordings.size() > 0) {
                    AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.mainAppBarLayout);
                    appBarLayout.setExpanded(true);
                    // Wait for the list to be laid out so the first item's view exists
                    recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // Removing the listener at once makes it one-shot, so later relayouts
                            // do not queue more showcases.
                            recyclerView.removeOnLayoutChangeListener(this);
                            // Only position 0 is checked; findViewByPosition returns null when
                            // that row has no view, and the runnable checks for that after the
                            // delay.
                            final View itemView = layoutManager.findViewByPosition(0);
                            // The view reference is captured before the 500 ms delay and is not
                            // looked up again when the runnable fires.
                            ThreadUtils.postDelayed(500, new Runnable() {
                                @Override
                                public void run() {
                                    // The first row may not be laid out, or the fragment may have
                                    // left its activity during the delay.
                                    if (itemView == null || !isAdded()) {
                                        return;
                                    }
                                    // The queue holds a single showcase, a circle around the first
                                    // row's play icon with the save hint as its title.
                                    me.toptas.fancyshowcase.FancyShowCaseQueue showCaseQueue = new me.toptas.fancyshowcase.FancyShowCaseQueue();
                                    ImageView icon = (ImageView) itemView.findViewById(R.id.iv_play_default);
                                    me.toptas.fancyshowcase.FancyShowCaseView.Builder showcase = new me.toptas.fancyshowcase.FancyShowCaseView.Builder(getActivity());
                                    showcase.focusOn(icon);
                                    showcase.title(getString(R.string.showcase_text_save));
                                    showcase.focusShape(me.toptas.fancyshowcase.FocusShape.CIRCLE);
                                    showCaseQueue.add(showcase.build());
                                    showCaseQueue.show();
                                    // The flag is stored only after the showcase is shown, so an
                                    // early return above leaves it unset and a later applySort
                                    // tries again.
                                    presenter.markShowcaseShown();
                                }
                            });
                        }
                    });
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Rebuilds the visible list from the presenter's cache using the presenter's sort type, and
     * does nothing while the cache has no value. Type 1 sorts a copy by title, ignoring case.
     * Types 2 to 6 each keep one test type. Any other value, including the 0 set in onCreate,
     * keeps the cached order. Example: with type 3, cached test types [0, 4, 4, 1] become just the
     * two type-4 entries, in their original order.
     */
    private void applySort() {
        if (presenter.hasRecordings()) {
            recordings = new ArrayList<>();
            switch (presenter.getSortType()) {
                case 1:
                    // The cache is copied first so that sorting leaves the presenter's cached
                    // order untouched.
                    ArrayList<RecordingsModel> sorted = new ArrayList<>(presenter.getRecordings());
                    Collections.sort(sorted, new Comparator<RecordingsModel>() {
                        @Override
                        public int compare(RecordingsModel a, RecordingsModel b) {
                            return a.title().compareToIgnoreCase(b.title());
                        }
                    });
                    recordings = sorted;
                    break;
                case 2:
                    recordings = filterByTestType(0);
                    break;
                case 3:
                    recordings = filterByTestType(4);
                    break;
                case 4:
                    recordings = filterByTestType(1);
                    break;
                case 5:
                    recordings = filterByTestType(2);
                    break;
                case 6:
                    recordings = filterByTestType(3);
                    break;
                default:
                    recordings = presenter.getRecordings();
                    break;
            }
            // The whole list may have changed, so every row is redrawn, and scrolling to position
            // 0 keeps the start of the new order in view.
            adapter.setRecordings(recordings);
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(0);
            // The showcase is tried only while this fragment is resumed and marked visible to the
            // user, so a reload on a hidden page does not start it.
            if (getUserVisibleHint() && isResumed()) {
                showShowcase();
            }
        }
    }

    /**
     * The list shown comes from the presenter's cache through applySort; the presenter fills the
     * cache before it calls this method.
     */
    @Override
    public void showRecordings(List<RecordingsModel> recordings) {
        swipeRefreshLayout.setRefreshing(false);
        adapter.setListener(this);
        noRecordingsTextView.setVisibility(View.GONE);

        applySort();
    }

    /**
     * Clears rows left from an earlier load and shows the label in place of the list.
     */
    @Override
    public void showEmptyState() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.setRecordings(Collections.<RecordingsModel>emptyList());
        adapter.notifyDataSetChanged();
        noRecordingsTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the host activity as the listener only when it implements RecordingsListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity instanceof RecordingsListener) {
                listener = (RecordingsListener) activity;
            }
        }
    }

    /**
     * Each new instance starts with sort type 0, which applySort treats as the plain cached order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter.setSortType(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Acts only while the first-test flag is still set and more than one recording is listed, then
     * clears the flag, so later dismissals do nothing here. With exactly one recording the flag
     * stays set. The host is told, 100 ms later, only while the profile-dialog flag is unset.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (presenter.isFirstTestRecording() && recordings.size() > 1) {
            presenter.clearFirstTestRecording();
            if (!presenter.hasProfileDialogShown()) {
                ThreadUtils.postDelayed(100, new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordingsChanged();
                    }
                });
            }

        }
    }

    /**
     * Every resume forces a database reload instead of reusing the cache. The spinner turned on
     * here is turned off by whichever view callback answers.
     */
    @Override
    public void onResume() {
        super.onResume();

        swipeRefreshLayout.setRefreshing(true);
        presenter.loadRecordings(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();

        // A pull to refresh also forces a reload, the same way onResume does.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadRecordings(true);
            }
        });
    }

    /**
     * Leaves the current rows in place and only stops the spinner and reports the failure.
     */
    @Override
    public void showError() {
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(getActivity(), getString(R.string.error_loading), Toast.LENGTH_SHORT).show();
    }

    /**
     * Injection here assigns presenter and adapter; every method that uses either one needs this
     * to have run first.
     */
    @Override
    protected void setupViews() {
        getComponent().inject(this);
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    /**
     * Each row's index is a sort type, so the order of the sorts array must match the cases in
     * applySort. The presenter's current type preselects a row.
     */
    public void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.sort_title));

        TypedArray sortArray = getResources().obtainTypedArray(R.array.sorts);
        sortOptions = new String[sortArray.length()];
        for (int i = 0; i < sortArray.length(); i++) {
            String value = sortArray.getString(i);
            sortOptions[i] = value;
        }
        builder.setSingleChoiceItems(sortOptions, presenter.getSortType(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Picking the row already selected does nothing. Any other pick is stored and
                // applied at once, and single-choice items leave the dialog open.
                if (which != presenter.getSortType()) {
                    presenter.setSortType(which);
                    applySort();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The TypedArray is recycled only after its strings have been copied into sortOptions.
        sortArray.recycle();
    }

    /**
     * Returns a new list of cached recordings whose testType equals type, in cache order. An empty
     * result shows as an empty list, not as the no-recordings label.
     */
    private List<RecordingsModel> filterByTestType(int type) {
        List<RecordingsModel> all = presenter.getRecordings();
        List<RecordingsModel> filtered = new ArrayList<>();
        for (RecordingsModel recordingsModel : all) {
            if (recordingsModel.testType() == type) {
                filtered.add(recordingsModel);
            }
        }
        return filtered;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recordings;
    }

    @Override
    public void openRecording(int id) {
        presenter.openRecording(id);
    }

    @Override
    public void startTestContent(RecordingsModel recordingsModel) {
        // Started from the host activity, so the result for request code 1032 arrives in the
        // activity's onActivityResult.
        getActivity().startActivityForResult(TestContentActivity.createIntent(getActivity(), recordingsModel),
                1032);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // This overload assigns the listener only below API 23; on later versions the Context
        // overload does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (context instanceof RecordingsListener) {
                listener = (RecordingsListener) context;
            }
        }
    }

    @Override
    public void openPlayback(RecordingsModel recordingsModel) {
        PlayBackFragment fragment = PlayBackFragment.newInstance(recordingsModel);
        // Shown through the child fragment manager under the tag playback_fragment, so the dialog
        // belongs to this fragment.
        DialogHelper.showDialogFragment(getChildFragmentManager(), fragment, "playback_fragment");
    }
}
