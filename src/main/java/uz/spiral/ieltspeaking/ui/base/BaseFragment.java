/*
 * Gives each fragment a numeric id and keeps a ScreenComponent for that id in a static map,
 * separate from the map and counter in BaseActivity. onCreate restores or assigns the id, builds a
 * fragment injector from the shared component and calls setupViews, and onCreateView inflates the
 * subclass layout and binds it with ButterKnife. The id is saved in onSaveInstanceState.
 * onDestroyView removes the entry unless the host activity is changing configurations, so a
 * recreated fragment finds its component again.
 */
package uz.spiral.ieltspeaking.ui.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import uz.spiral.ieltspeaking.IeltsSpeakingApplication;
import uz.spiral.ieltspeaking.di.component.FragmentInjector;
import uz.spiral.ieltspeaking.di.component.ScreenComponent;
import uz.spiral.ieltspeaking.di.component.ScreenComponentImpl;
import uz.spiral.ieltspeaking.di.context.ActivityHolder;

public abstract class BaseFragment extends Fragment {
    private static final AtomicLong idGenerator = new AtomicLong(0);
    private static final Map<Long, ScreenComponent> components = new HashMap<>();

    private long fragmentId;
    private FragmentInjector component;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initComponent runs first so getComponent is set inside setupViews, which runs here
        // before onCreateView inflates and binds the layout.
        initComponent(savedInstanceState);
        setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    protected abstract int getLayoutResId();

    private void initComponent(Bundle savedInstanceState) {
        restoreFragmentId(savedInstanceState);
        // The ActivityHolder wraps the activity the fragment is attached to at onCreate time.
        component = obtainComponent().createFragmentComponent(new ActivityHolder(getActivity()));
    }

    private void restoreFragmentId(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // For example, a fragment given id 2 saves 2, its recreated instance restores 2 and
            // obtainComponent returns the component stored under 2.
            fragmentId = savedInstanceState.getLong("KEY_FRAGMENT_ID");
            // As in BaseActivity: a new process's counter is moved past the restored id.
            idGenerator.accumulateAndGet(fragmentId + 1, Math::max);
        } else {
            fragmentId = idGenerator.getAndIncrement();
        }
    }

    private ScreenComponent createComponent() {
        ScreenComponent component = ScreenComponentImpl.builder()
                .appComponent(IeltsSpeakingApplication.get(getActivity()).getAppComponent())
                .build();
        components.put(fragmentId, component);
        return component;
    }

    private ScreenComponent obtainComponent() {
        return components.containsKey(fragmentId) ?
                components.get(fragmentId) : createComponent();
    }

    public FragmentInjector getComponent() {
        return component;
    }

    @Override
    public void onDestroyView() {
        // Entries are removed when the view is destroyed, except when the host activity is
        // changing configurations.
        if (!getActivity().isChangingConfigurations()) {
            components.remove(fragmentId);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("KEY_FRAGMENT_ID", fragmentId);
    }

    protected abstract void setupViews();
}
