/*
 * Dagger factory that supplies the held Application as a Context, for bindings that need an
 * application-wide context.
 */
package uz.spiral.ieltspeaking.di.context;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationContextFactory implements Factory<Context> {

    private final ApplicationHolder holder;

    public ApplicationContextFactory(ApplicationHolder holder) {
        this.holder = holder;
    }

    public static Factory<Context> create(ApplicationHolder holder) {
        return new ApplicationContextFactory(holder);
    }

    @Override
    public Context get() {
        // A null application makes checkNotNull throw a NullPointerException with this message
        // instead of returning null.
        return Preconditions.checkNotNull(holder.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
