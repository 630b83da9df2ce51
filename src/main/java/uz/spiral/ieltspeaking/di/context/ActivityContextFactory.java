/*
 * Dagger factory that supplies the Activity held by ActivityHolder as a Context.
 */
package uz.spiral.ieltspeaking.di.context;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityContextFactory implements Factory<Context> {

    private final ActivityHolder holder;

    public ActivityContextFactory(ActivityHolder holder) {
        this.holder = holder;
    }

    public static Factory<Context> create(ActivityHolder holder) {
        return new ActivityContextFactory(holder);
    }

    @Override
    public Context get() {
        // Preconditions.checkNotNull throws a NullPointerException with this message if the
        // holder's activity is null, so consumers never receive null.
        return Preconditions.checkNotNull(holder.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
