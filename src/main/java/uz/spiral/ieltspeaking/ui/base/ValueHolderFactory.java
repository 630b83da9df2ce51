package uz.spiral.ieltspeaking.ui.base;

/**
 * Factory that creates a new {@link ValueHolder} on each request
 */
public enum ValueHolderFactory implements dagger.internal.Factory<ValueHolder> {
    INSTANCE;

    /**
     * The unchecked cast holds because get() returns a new raw holder with no type state.
     */
    @SuppressWarnings("unchecked")
    public static <T> dagger.internal.Factory<ValueHolder<T>> asFactory() {
        return (dagger.internal.Factory<ValueHolder<T>>) (dagger.internal.Factory) INSTANCE;
    }

    @Override
    public ValueHolder get() {
        // Every call makes a new holder; holders are never shared.
        return new ValueHolder();
    }
}
