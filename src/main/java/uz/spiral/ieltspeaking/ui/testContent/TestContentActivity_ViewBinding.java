/*
 * Connects TestContentActivity to the views of its inflated layout. The constructor finds each
 * view by id, checks its type, stores it in the matching activity field and attaches click
 * listeners that call the activity's OnClick methods. A missing view or a wrong type makes Utils
 * throw while binding, not later on use. unbind undoes all of it by nulling the fields and
 * removing the listeners, and it may run only once per binding.
 */
package uz.spiral.ieltspeaking.ui.testContent;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.widget.TextViewLatoThin;

public class TestContentActivity_ViewBinding<T extends TestContentActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * These view references are kept only so unbind can remove their click listeners; delete and
     * exit have no matching activity field.
     */
    private View viewButtonEdit;

    private View viewButtonShare;

    private View viewButtonDelete;

    private View viewButtonExit;

    private View viewActionButton;

    public TestContentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.partContainer = Utils.findRequiredViewAsType(source, R.id.container_part, "field 'partContainer'", LinearLayout.class);
        target.recordingName = Utils.findRequiredViewAsType(source, R.id.recording_name, "field 'recordingName'", TextViewLatoThin.class);
        target.recordingDuration = Utils.findRequiredViewAsType(source, R.id.recording_duration, "field 'recordingDuration'", TextViewLatoThin.class);
        target.durationCreatedAt = Utils.findRequiredViewAsType(source, R.id.duration_create_at, "field 'durationCreatedAt'", TextViewLatoThin.class);
        view = Utils.findRequiredView(source, R.id.button_share, "field 'buttonShare' and method 'onShareButtonClicked'");
        target.buttonShare = Utils.castView(view, R.id.button_share, "field 'buttonShare'", FrameLayout.class);
        viewButtonShare = view;
        // DebouncingOnClickListener ignores clicks that follow right after a handled one, so a
        // quick double tap does not start two actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareButtonClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_edit, "field 'buttonEdit' and method 'onEditButtonClicked'");
        target.buttonEdit = Utils.castView(view, R.id.button_edit, "field 'buttonEdit'", FrameLayout.class);
        viewButtonEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClicked(v);
            }
        });
        target.topFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_note, "field 'topFrameLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.action_button, "field 'actionButton' and method 'onFabClicked'");
        target.actionButton = Utils.castView(view, R.id.action_button, "field 'actionButton'", FloatingActionButton.class);
        viewActionButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFabClicked(v);
            }
        });
        // Delete and exit are looked up only for their click handlers, so no activity field is
        // assigned.
        view = Utils.findRequiredView(source, R.id.button_delete, "method 'onDeleteClicked'");
        viewButtonDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_exit, "method 'onExitClicked'");
        viewButtonExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of reaching the already-nulled view references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.partContainer = null;
        target.recordingName = null;
        target.recordingDuration = null;
        target.durationCreatedAt = null;
        target.buttonShare = null;
        target.buttonEdit = null;
        target.topFrameLayout = null;
        target.actionButton = null;

        viewButtonShare.setOnClickListener(null);
        viewButtonShare = null;
        viewButtonEdit.setOnClickListener(null);
        viewButtonEdit = null;
        viewActionButton.setOnClickListener(null);
        viewActionButton = null;
        viewButtonDelete.setOnClickListener(null);
        viewButtonDelete = null;
        viewButtonExit.setOnClickListener(null);
        viewButtonExit = null;

        this.target = null;
    }
}
