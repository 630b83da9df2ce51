/*
 * Callbacks MainPresenter uses to show the update dialog, an error toast and the disclaimer.
 */
package uz.spiral.ieltspeaking.ui.main;

import uz.spiral.ieltspeaking.data.local.model.VersionModel;
import uz.spiral.ieltspeaking.ui.base.MvpView;

public interface MainView extends MvpView {

    void showUpdateDialog(VersionModel versionModel);


    void showErrorToast();

    void showDisclaimer();
}
