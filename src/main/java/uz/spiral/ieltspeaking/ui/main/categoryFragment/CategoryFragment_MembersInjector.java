/*
 * Assigns the presenter field of a CategoryFragment from a provider; that field is what the
 * fragment's getPresenter returns.
 */
package uz.spiral.ieltspeaking.ui.main.categoryFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CategoryFragment_MembersInjector implements MembersInjector<CategoryFragment> {
  private final Provider<CategoryFragmentPresenter> presenterProvider;

  public CategoryFragment_MembersInjector(Provider<CategoryFragmentPresenter> p) {
    this.presenterProvider = p;
  }

  public static MembersInjector<CategoryFragment> create(
      Provider<CategoryFragmentPresenter> p) {
    return new CategoryFragment_MembersInjector(p);
  }

  @Override
  public void injectMembers(CategoryFragment instance) {
    // Fails fast with a clear message instead of at the field assignment below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so the fragment gets whatever instance it
    // hands out at that moment.
    instance.presenter = presenterProvider.get();
  }
}
