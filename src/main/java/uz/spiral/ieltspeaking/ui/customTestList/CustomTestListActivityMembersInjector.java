package uz.spiral.ieltspeaking.ui.customTestList;

import uz.spiral.ieltspeaking.adapters.CustomTestListAdapter;

/**
 * Sets presenter and adapter on the activity. Each injection calls get() once on each provider.
 */
public final class CustomTestListActivityMembersInjector implements c.b_2<CustomTestListActivity>{
  private final d.a.a_2<CustomTestListPresenter> presenterProvider;

  private final d.a.a_2<CustomTestListAdapter> adapterProvider;

  public CustomTestListActivityMembersInjector(
      d.a.a_2<CustomTestListPresenter> presenterProvider, d.a.a_2<CustomTestListAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static c.b_2<CustomTestListActivity> create(
      d.a.a_2<CustomTestListPresenter> presenterProvider, d.a.a_2<CustomTestListAdapter> adapterProvider) {
    return new CustomTestListActivityMembersInjector(presenterProvider, adapterProvider);
  }

  @Override
  public void a(CustomTestListActivity instance) {
    // A null instance is rejected before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
