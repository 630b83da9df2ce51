/*
 * View contract for the package list, carrying the select and buy callbacks that
 * PackagesListFragment implements.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment;

import uz.spiral.ieltspeaking.data.local.model.PackageModel;
import uz.spiral.ieltspeaking.ui.base.MvpView;

public interface PackagesListView extends MvpView {
    void onPackageSelected(PackageModel pack_info);

    void onPackageBuy(PackageModel pack_info);
}
