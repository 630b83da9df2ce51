/*
 * App-wide component contract: it exposes shared analytics, preferences and data-manager
 * instances, and injects the two background services. AppComponentImpl implements it, and
 * ScreenComponentImpl delegates to it.
 */
package uz.spiral.ieltspeaking.di.component;

import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.services.DownloadService;
import uz.spiral.ieltspeaking.services.TestService;

public interface AppComponent {
    AnalyticsHelper getAnalytics();
    PreferenceHelper getPreferences();

    void inject(TestService target);
    void inject(DownloadService service);

    DependencyHolder getDataManager();
}
