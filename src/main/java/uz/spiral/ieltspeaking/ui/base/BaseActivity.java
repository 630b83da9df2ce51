/*
 * Gives each activity a numeric id and keeps a ScreenComponent for that id in a static map, so a
 * recreated activity gets the same component back. onCreate sets up the id and component first,
 * then the content view, the ButterKnife bindings and the subclass's setupViews. The id is written
 * to the saved state, and the map entry is removed in onDestroy unless the activity is only being
 * recreated for a configuration change.
 */
package uz.spiral.ieltspeaking.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import uz.spiral.ieltspeaking.IeltsSpeakingApplication;
import uz.spiral.ieltspeaking.di.component.ActivityInjector;
import uz.spiral.ieltspeaking.di.component.ScreenComponent;
import uz.spiral.ieltspeaking.di.component.ScreenComponentImpl;
import uz.spiral.ieltspeaking.di.context.ActivityHolder;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Shared by every BaseActivity in the process; map entries outlive the activity instance that
     * created them.
     */
    private static final AtomicLong idGenerator = new AtomicLong(0);
    private static final Map<Long, ScreenComponent> components = new HashMap<>();

    private long activityId;
    private ActivityInjector component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        setupViews();
    }

    private ScreenComponent createComponent() {
        ScreenComponent component = ScreenComponentImpl.builder()
                .appComponent(IeltsSpeakingApplication.get(this).getAppComponent())
                .build();
        components.put(activityId, component);
        return component;
    }

    /**
     * For example, the first activity gets id 0; after a rotation its new instance restores 0,
     * finds entry 0 and reuses that component.
     */
    private ScreenComponent obtainComponent() {
        return components.containsKey(activityId) ?
                components.get(activityId) : createComponent();
    }

    private void restoreActivityId(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reuses the id saved in onSaveInstanceState so the stored component is found again;
            // if the map has no entry, a new one is made under that id. The counter, which starts
            // again at 0 in a new process, is moved past it so no new activity gets the same id.
            activityId = savedInstanceState.getLong("KEY_ACTIVITY_ID");
            idGenerator.accumulateAndGet(activityId + 1, Math::max);
        } else {
            activityId = idGenerator.getAndIncrement();
        }
    }

    private void initComponent(Bundle savedInstanceState) {
        // The id must be known before obtainComponent, which looks the component up by it.
        restoreActivityId(savedInstanceState);
        // The screen component may be shared across instances, but each instance gets its own
        // activity injector built around itself.
        component = obtainComponent().createActivityComponent(new ActivityHolder(this));
    }

    public ActivityInjector getComponent() {
        return component;
    }

    public abstract int getLayoutResId();

    protected abstract void setupViews();

    @Override
    protected void onDestroy() {
        // During a configuration change the entry stays for the instance about to be created,
        // while a real finish removes it.
        if (!isChangingConfigurations()) {
            components.remove(activityId);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("KEY_ACTIVITY_ID", activityId);
    }
}
