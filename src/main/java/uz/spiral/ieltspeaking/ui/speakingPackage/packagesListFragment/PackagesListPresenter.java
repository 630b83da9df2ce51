/*
 * Presenter for the package list with no behaviour of its own; the DependencyHolder it receives is
 * not stored.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment;

import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;

public class PackagesListPresenter extends BasePresenter<PackagesListView> {

    public PackagesListPresenter(DependencyHolder dependencyHolder) {
    }

}
