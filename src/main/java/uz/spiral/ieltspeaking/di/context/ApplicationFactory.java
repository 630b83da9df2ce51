/*
 * Dagger factory that supplies the held Application typed as Application, for bindings that need
 * the Application class itself.
 */
package uz.spiral.ieltspeaking.di.context;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {

    private final ApplicationHolder holder;

    public ApplicationFactory(ApplicationHolder holder) {
        this.holder = holder;
    }

    public static Factory<Application> create(ApplicationHolder holder) {
        return new ApplicationFactory(holder);
    }

    @Override
    public Application get() {
        // Fails fast with a NullPointerException if the holder was built with a null application.
        return Preconditions.checkNotNull(holder.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
