package uz.spiral.ieltspeaking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import uz.spiral.ieltspeaking.di.component.AppComponent;
import uz.spiral.ieltspeaking.di.component.AppComponentImpl;
import uz.spiral.ieltspeaking.di.context.ApplicationHolder;

/**
 * Holds the app-wide component and tracks whether one of the app's screens is resumed.
 */
public class IeltsSpeakingApplication extends Application {
    private static boolean appInForeground;
    private AppComponent appComponent;

    public static IeltsSpeakingApplication get(Context context) {
        return (IeltsSpeakingApplication) context.getApplicationContext();
    }

    public AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = AppComponentImpl.builder().appModule(new ApplicationHolder(this)).build();
        }
        return appComponent;
    }

    public static boolean isAppInForeground() {
        return appInForeground;
    }

    public void onActivityResumed(Activity activity) {
        appInForeground = true;
    }

    public void onActivityPaused(Activity activity) {
        appInForeground = false;
    }
}
