/*
 * Produces CategoryFragmentPresenter instances: get pulls a DependencyHolder from its provider,
 * constructs the presenter with it, then runs the members injector over the new object before
 * returning it. The static create method is shorthand for the constructor.
 */
package uz.spiral.ieltspeaking.ui.main.categoryFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import uz.spiral.ieltspeaking.di.DependencyHolder;

public final class CategoryFragment_Factory implements Factory<CategoryFragmentPresenter> {
  private final MembersInjector<CategoryFragmentPresenter> membersInjector;
  private final Provider<DependencyHolder> dataManagerProvider;

  public CategoryFragment_Factory(
      MembersInjector<CategoryFragmentPresenter> membersInjector,
      Provider<DependencyHolder> dataManagerProvider) {
    this.membersInjector = membersInjector;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CategoryFragmentPresenter get() {
    // Builds a new presenter on every call; nothing is cached here, so any sharing has to come
    // from the provider that wraps this factory.
    return MembersInjectors.injectMembers(
        membersInjector, new CategoryFragmentPresenter(dataManagerProvider.get()));
  }

  public static Factory<CategoryFragmentPresenter> create(
      MembersInjector<CategoryFragmentPresenter> membersInjector,
      Provider<DependencyHolder> dataManagerProvider) {
    return new CategoryFragment_Factory(membersInjector, dataManagerProvider);
  }
}
