/*
 * Shows a non-cancelable intro dialog styled by a Category passed in the arguments bundle. Next
 * dismisses it, the dismissal is forwarded to the host activity when that activity listens for
 * dismissals, and Back finishes the host activity. Create it through newInstance, because onCreate
 * reads the category back from the arguments and onCreateView needs that category for its theme.
 */
package uz.spiral.ieltspeaking.ui.test.TestIntroFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.model.Category;

public class TestIntroDialogFragment extends DialogFragment {
    @BindView(R.id.button_next)
    Button buttonNext;

    private Category category;

    public static TestIntroDialogFragment newInstance(Category category) {
        TestIntroDialogFragment dialogFragment = new TestIntroDialogFragment();
        Bundle args = new Bundle();
        // onCreate reads this same key string; if the two differ, category is null and
        // onCreateView fails at category.theme().
        args.putParcelable("uz.spiral.ieltsspeaking.ui.main.playbackFragment.CATEGORY", category);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, Back and outside touches do not close the dialog by default, so
        // the only ways out are the Next button and the key listener below.
        setCancelable(false);
        category = getArguments().getParcelable("uz.spiral.ieltsspeaking.ui.main.playbackFragment.CATEGORY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() returns null when the fragment is not shown as a dialog; the exception is
        // logged and the layout is still inflated.
        try {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        // Wrapping the activity context makes the inflated layout resolve its theme attributes
        // from the category's style.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), category.theme().getStyleId());
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(contextThemeWrapper)
                .inflate(R.layout.dialog_fragment_test_intro, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final Activity activity = getActivity();
        // Hosts that do not implement the listener are simply not told about the dismissal.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupNextButton(savedInstanceState);
        // Back closes the whole test screen; every key event is consumed by the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                }
                return true;
            }
        });
    }

    private void setupNextButton(Bundle savedInstanceState) {
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs onDismiss above, which is how the host learns that Next was
                // pressed.
                dismiss();
            }
        });
    }
}
