package uz.spiral.ieltspeaking.ui.speakingTopics;

/**
 * Sets the activity's presenter field from the provider.
 */
public final class SpeakingTopicsActivity_MembersInjector
    implements c.b_2<SpeakingTopicsActivity> {
  private final d.a.a_2<SpeakingTopicsPresenter> provider;

  public SpeakingTopicsActivity_MembersInjector(d.a.a_2<SpeakingTopicsPresenter> provider) {
    this.provider = provider;
  }

  public static c.b_2<SpeakingTopicsActivity> create(
      d.a.a_2<SpeakingTopicsPresenter> provider) {
    return new SpeakingTopicsActivity_MembersInjector(provider);
  }

  @Override
  public void a(SpeakingTopicsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes whatever the provider yields at the moment of injection.
    instance.presenter = provider.get();
  }
}
