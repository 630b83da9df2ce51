/*
 * Fills CustomTestPresenter's cachedResult from its provider after construction, so loadCustomTest
 * finds a holder to read and write. A null instance is rejected with NullPointerException before
 * the field is set. Each call takes a fresh value from the provider, so whether presenters share
 * one holder depends on that provider.
 */
package uz.spiral.ieltspeaking.ui.customTest;

import android.util.Pair;

import dagger.MembersInjector;

import java.util.ArrayList;

import javax.inject.Provider;

import uz.spiral.ieltspeaking.data.local.model.CustomPartCategoryModel;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;

public final class CustomTestPresenterMembersInjector implements MembersInjector<CustomTestPresenter> {
  private final Provider<ValueHolder<ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>>>> resultProvider;

  public CustomTestPresenterMembersInjector(
      Provider<ValueHolder<ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>>>> resultProvider) {
    this.resultProvider = resultProvider;
  }

  public static MembersInjector<CustomTestPresenter> create(
      Provider<ValueHolder<ArrayList<Pair<Integer, ArrayList<CustomPartCategoryModel>>>>> resultProvider) {
    return new CustomTestPresenterMembersInjector(resultProvider);
  }


  @Override
  public void injectMembers(CustomTestPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    (instance.cachedResult) = resultProvider.get();
  }

}
