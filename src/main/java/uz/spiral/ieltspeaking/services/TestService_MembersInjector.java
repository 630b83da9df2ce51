package uz.spiral.ieltspeaking.services;

import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.storage.FileHelper;

/**
 * Sets TestService's fileManager, analytics and testSettings from the three providers given at
 * construction, in that order.
 */
public final class TestService_MembersInjector implements dagger.MembersInjector<TestService> {
    private final javax.inject.Provider<FileHelper> firstProvider;
    private final javax.inject.Provider<AnalyticsHelper> secondProvider;
    private final javax.inject.Provider<AppSettings> thirdProvider;

    public TestService_MembersInjector(javax.inject.Provider<FileHelper> first, javax.inject.Provider<AnalyticsHelper> second, javax.inject.Provider<AppSettings> third) {
        this.firstProvider = first;
        this.secondProvider = second;
        this.thirdProvider = third;
    }

    @Override
    public void injectMembers(TestService instance) {
        // A null instance throws before any provider is asked for a value, so no field is set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.fileManager = firstProvider.get();
            instance.analytics = secondProvider.get();
            instance.testSettings = thirdProvider.get();
        }
    }

    /**
     * Creates a new injector on each call; the providers are stored as given.
     */
    public static dagger.MembersInjector<TestService> create(javax.inject.Provider<FileHelper> firstProvider, javax.inject.Provider<AnalyticsHelper> secondProvider, javax.inject.Provider<AppSettings> thirdProvider) {
        return new TestService_MembersInjector(firstProvider, secondProvider, thirdProvider);
    }
}
