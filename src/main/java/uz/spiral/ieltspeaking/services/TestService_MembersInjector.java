package uz.spiral.ieltspeaking.services;

import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.storage.FileHelper;

/**
 * Sets TestService's fileManager, analytics and testSettings from the three providers given at
 * construction, in that order.
 */
public final class TestService_MembersInjector implements c.b_2<TestService> {
    private final d.a.a_2<FileHelper> firstProvider;
    private final d.a.a_2<AnalyticsHelper> secondProvider;
    private final d.a.a_2<AppSettings> thirdProvider;

    public TestService_MembersInjector(d.a.a_2<FileHelper> first, d.a.a_2<AnalyticsHelper> second, d.a.a_2<AppSettings> third) {
        this.firstProvider = first;
        this.secondProvider = second;
        this.thirdProvider = third;
    }

    @Override
    public void a(TestService instance) {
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
    public static c.b_2<TestService> create(d.a.a_2<FileHelper> firstProvider, d.a.a_2<AnalyticsHelper> secondProvider, d.a.a_2<AppSettings> thirdProvider) {
        return new TestService_MembersInjector(firstProvider, secondProvider, thirdProvider);
    }
}
