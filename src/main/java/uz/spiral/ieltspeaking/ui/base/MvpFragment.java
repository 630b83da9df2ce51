/*
 * Adds presenter handling and toast errors to BaseFragment, tied to the fragment's view lifecycle
 * rather than to onCreate. The presenter is attached once the view exists and is detached and
 * destroyed when it goes away.
 */
package uz.spiral.ieltspeaking.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import uz.spiral.ieltspeaking.R;

public abstract class MvpFragment extends BaseFragment implements ErrorHandlingView {

    protected abstract MvpPresenter getPresenter();

    @Override
    public void showDefaultError() {
        Toast.makeText(getActivity(), R.string.error_default, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void attachPresenter() {
        getPresenter().attachView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching after super means the layout was already inflated and bound in
        // BaseFragment.onCreateView.
        attachPresenter();
    }

    @Override
    public void onDestroyView() {
        // As in MvpActivity, detachView is skipped when the host activity is only changing
        // configurations, while destroy always runs.
        if (!getActivity().isChangingConfigurations()) {
            getPresenter().detachView();
        }
        getPresenter().destroy();
        super.onDestroyView();
    }
}
