/*
 * Shows the settings layout with its own toolbar acting as the host activity's action bar, and
 * closes the host when the toolbar's up arrow is tapped. Views are bound in onViewCreated, which
 * runs before onActivityCreated, so mToolbar is set by the time it becomes the action bar.
 */
package uz.spiral.ieltspeaking.ui.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import uz.spiral.ieltspeaking.R;

public class SettingsActivityFragment extends Fragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static SettingsActivityFragment newInstance() {
        return new SettingsActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null host or action bar is caught here and logged to Crashlytics instead of crashing
        // the screen.
        try {
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment never receives onOptionsItemSelected, so the up arrow would
        // not reach the home case below.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes the whole host activity rather than popping a back stack entry.
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
