package uz.spiral.ieltspeaking.ui.addCustomTest;

/**
 * Sets the activity's presenter from presenterProvider; a null instance throws before the provider
 * is asked for anything.
 */
public final class AddCustomTestActivity_MembersInjector implements c.b_2<AddCustomTestActivity> {
    private final d.a.a_2<AddCustomTestPresenter> presenterProvider;

    public AddCustomTestActivity_MembersInjector(d.a.a_2<AddCustomTestPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void a(AddCustomTestActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = presenterProvider.get();
        }
    }

    public static c.b_2<AddCustomTestActivity> create(d.a.a_2<AddCustomTestPresenter> presenterProvider) {
        return new AddCustomTestActivity_MembersInjector(presenterProvider);
    }
}
