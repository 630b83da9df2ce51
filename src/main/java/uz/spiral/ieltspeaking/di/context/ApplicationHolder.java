/*
 * getApplication and getContext return the same stored Application, typed two ways. Both are
 * package-private and are reached by ApplicationFactory and ApplicationContextFactory.
 */
package uz.spiral.ieltspeaking.di.context;

import android.app.Application;
import android.content.Context;

/**
 * DI helper class for holding application object.
 */
public class ApplicationHolder {
    final protected Application application;

    public ApplicationHolder(Application application) {
        this.application = application;
    }

    Application getApplication() {
        return this.application;
    }

    Context getContext() {
        return this.application;
    }
}
