/*
 * Injection helper that fills the activity's presenter field from a provider. create wraps the
 * constructor, and injectMembers does the assignment.
 */
package uz.spiral.ieltspeaking.ui.speakingTopics;

public final class SpeakingTopicsActivity_MembersInjector
    implements dagger.MembersInjector<SpeakingTopicsActivity> {
  private final javax.inject.Provider<SpeakingTopicsPresenter> provider;

  public SpeakingTopicsActivity_MembersInjector(javax.inject.Provider<SpeakingTopicsPresenter> provider) {
    this.provider = provider;
  }

  public static dagger.MembersInjector<SpeakingTopicsActivity> create(
      javax.inject.Provider<SpeakingTopicsPresenter> provider) {
    return new SpeakingTopicsActivity_MembersInjector(provider);
  }

  @Override
  public void injectMembers(SpeakingTopicsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls the provider once, so whether the activity gets a shared or a fresh
    // presenter depends on that provider.
    instance.presenter = provider.get();
  }
}
