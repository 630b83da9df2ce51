/*
 * Callbacks that deliver a loaded package set, or report a failed load or no packages, to the
 * package screen; error display comes from ErrorHandlingView.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage;

import android.support.annotation.NonNull;

import uz.spiral.ieltspeaking.data.local.model.AllPackagesModel;
import uz.spiral.ieltspeaking.ui.base.ErrorHandlingView;

public interface SpeakingPackagesView extends ErrorHandlingView {
    void showPackages(@NonNull AllPackagesModel allPackagesModel);
    void onPackagesLoadFailed();
    void onPackagesUnavailable();
}
