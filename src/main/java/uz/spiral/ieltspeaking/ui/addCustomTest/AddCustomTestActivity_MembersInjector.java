/*
 * Sets the presenter field of an AddCustomTestActivity from its provider when injectMembers runs;
 * a null activity throws a NullPointerException instead, and create only wraps the constructor.
 */
package uz.spiral.ieltspeaking.ui.addCustomTest;

public final class AddCustomTestActivity_MembersInjector implements dagger.MembersInjector<AddCustomTestActivity> {
    private final javax.inject.Provider<AddCustomTestPresenter> presenterProvider;

    public AddCustomTestActivity_MembersInjector(javax.inject.Provider<AddCustomTestPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(AddCustomTestActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // There is one provider get() per injection, so each activity receives whatever that
            // provider returns at that moment.
            instance.presenter = presenterProvider.get();
        }
    }

    public static dagger.MembersInjector<AddCustomTestActivity> create(javax.inject.Provider<AddCustomTestPresenter> presenterProvider) {
        return new AddCustomTestActivity_MembersInjector(presenterProvider);
    }
}
