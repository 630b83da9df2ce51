package uz.spiral.ieltspeaking.adapters;

/**
 * Every get() builds a new CustomTestPartsAdapter, then hands it to the members injector.
 */
public final class CustomTestPartsAdapterFactory implements dagger.internal.Factory<CustomTestPartsAdapter> {
    private final dagger.MembersInjector<CustomTestPartsAdapter> membersInjector;

    public CustomTestPartsAdapterFactory(dagger.MembersInjector<CustomTestPartsAdapter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public CustomTestPartsAdapter get() {
        return dagger.internal.MembersInjectors.injectMembers(membersInjector, new CustomTestPartsAdapter());
    }

    public static dagger.internal.Factory<CustomTestPartsAdapter> create(
            dagger.MembersInjector<CustomTestPartsAdapter> membersInjector) {
        return new CustomTestPartsAdapterFactory(membersInjector);
    }
}
