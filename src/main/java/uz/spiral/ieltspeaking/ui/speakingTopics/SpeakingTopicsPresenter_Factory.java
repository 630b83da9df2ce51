/*
 * Injection factory for the presenter. It holds a members injector and a provider of the
 * dependency holder; get builds a presenter from the holder that the provider supplies.
 */
package uz.spiral.ieltspeaking.ui.speakingTopics;

import uz.spiral.ieltspeaking.di.DependencyHolder;

public final class SpeakingTopicsPresenter_Factory implements dagger.internal.Factory<SpeakingTopicsPresenter> {
  private final dagger.MembersInjector<SpeakingTopicsPresenter> membersInjector;

  private final javax.inject.Provider<DependencyHolder> appComponentProvider;

  public SpeakingTopicsPresenter_Factory(
      dagger.MembersInjector<SpeakingTopicsPresenter> membersInjector,
      javax.inject.Provider<DependencyHolder> appComponentProvider) {
    this.membersInjector = membersInjector;
    this.appComponentProvider = appComponentProvider;
  }

  /**
   * Each call constructs a fresh presenter, and the result of MembersInjectors.injectMembers with membersInjector and
   * that instance is what is returned.
   */
  @Override
  public SpeakingTopicsPresenter get() {
    // The holder provider is queried on every get, so each presenter takes its database from
    // whatever holder the provider returns at that moment.
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new SpeakingTopicsPresenter(appComponentProvider.get()));
  }

  /**
   * Static entry point used instead of the constructor; it stores both arguments without checking
   * them.
   */
  public static dagger.internal.Factory<SpeakingTopicsPresenter> create(
      dagger.MembersInjector<SpeakingTopicsPresenter> membersInjector,
      javax.inject.Provider<DependencyHolder> appComponentProvider) {
    return new SpeakingTopicsPresenter_Factory(membersInjector, appComponentProvider);
  }
}
