/*
 * Adds presenter handling and toast errors to BaseActivity. onCreate runs the base setup and
 * attaches the presenter afterwards, so setupViews runs before the presenter has its view. On
 * destroy the presenter is detached only when the activity really finishes and is always
 * destroyed; in BasePresenter detachView clears its subscriptions and destroy drops the view.
 */
package uz.spiral.ieltspeaking.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import uz.spiral.ieltspeaking.R;

public abstract class MvpActivity extends BaseActivity implements ErrorHandlingView {

    private void attachPresenter() {
        getPresenter().attachView(this);
    }

    public abstract MvpPresenter getPresenter();

    @Override
    public void showDefaultError() {
        Toast.makeText(this, R.string.error_default, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the string resource and shows it through showError, so both paths produce the same
     * toast.
     */
    public void showErrorResId(int errorResId) {
        showError(getString(errorResId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait_only boolean resource decides whether the screen is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        attachPresenter();
    }

    @Override
    protected void onDestroy() {
        // During a configuration change, detachView is skipped and so are the subscription
        // clearing and whatever it does in a subclass.
        if (!isChangingConfigurations()) {
            getPresenter().detachView();
        }
        getPresenter().destroy();
        super.onDestroy();
    }
}
