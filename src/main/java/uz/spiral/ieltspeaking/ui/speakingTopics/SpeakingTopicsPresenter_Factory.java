package uz.spiral.ieltspeaking.ui.speakingTopics;

import uz.spiral.ieltspeaking.di.DependencyHolder;

/**
 * Builds a new presenter on every get() from the holder the provider yields.
 */
public final class SpeakingTopicsPresenter_Factory implements c.c.b_2<SpeakingTopicsPresenter> {
  private final c.b_2<SpeakingTopicsPresenter> membersInjector;

  private final d.a.a_2<DependencyHolder> appComponentProvider;

  public SpeakingTopicsPresenter_Factory(
      c.b_2<SpeakingTopicsPresenter> membersInjector,
      d.a.a_2<DependencyHolder> appComponentProvider) {
    this.membersInjector = membersInjector;
    this.appComponentProvider = appComponentProvider;
  }

  /**
   * Each call constructs a fresh presenter, and the result of c.c.c_2.a with membersInjector and
   * that instance is what is returned.
   */
  @Override
  public SpeakingTopicsPresenter get() {
    return c.c.c_2.a(
        membersInjector, new SpeakingTopicsPresenter(appComponentProvider.get()));
  }

  public static c.c.b_2<SpeakingTopicsPresenter> create(
      c.b_2<SpeakingTopicsPresenter> membersInjector,
      d.a.a_2<DependencyHolder> appComponentProvider) {
    return new SpeakingTopicsPresenter_Factory(membersInjector, appComponentProvider);
  }
}
