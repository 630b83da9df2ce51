/*
 * Fills the three injected fields of a TestService from their providers, with one get() per field
 * on each injectMembers call. The static create method only wraps the constructor, and a null
 * target is refused with a NullPointerException before any provider is used.
 */
package uz.spiral.ieltspeaking.services;

import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.storage.FileHelper;

public final class TestService_MembersInjector implements dagger.MembersInjector<TestService> {
    private final javax.inject.Provider<FileHelper> fileHelperProvider;
    private final javax.inject.Provider<AnalyticsHelper> analyticsProvider;
    private final javax.inject.Provider<AppSettings> settingsProvider;

    public TestService_MembersInjector(javax.inject.Provider<FileHelper> fileHelperProvider, javax.inject.Provider<AnalyticsHelper> analyticsProvider, javax.inject.Provider<AppSettings> settingsProvider) {
        this.fileHelperProvider = fileHelperProvider;
        this.analyticsProvider = analyticsProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void injectMembers(TestService instance) {
        // The null check comes first, so no provider is asked for an instance when there is
        // nothing to fill.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks every provider again, so whether the service gets a shared object or
            // a fresh one depends on how that provider was built.
            instance.fileManager = fileHelperProvider.get();
            instance.analytics = analyticsProvider.get();
            instance.testSettings = settingsProvider.get();
        }
    }

    public static dagger.MembersInjector<TestService> create(javax.inject.Provider<FileHelper> fileHelperProvider, javax.inject.Provider<AnalyticsHelper> analyticsProvider, javax.inject.Provider<AppSettings> settingsProvider) {
        return new TestService_MembersInjector(fileHelperProvider, analyticsProvider, settingsProvider);
    }
}
