package uz.spiral.ieltspeaking.ui.base;

/**
 * Factory that creates a new {@link ValueHolder} on each request
 */
public enum ValueHolderFactory implements c.c.b_2<ValueHolder> {
    INSTANCE;

    /**
     * The unchecked cast holds because get() returns a new raw holder with no type state.
     */
    @SuppressWarnings("unchecked")
    public static <T> c.c.b_2<ValueHolder<T>> asFactory() {
        return (c.c.b_2<ValueHolder<T>>) (c.c.b_2) INSTANCE;
    }

    @Override
    public ValueHolder get() {
        // Every call makes a new holder; holders are never shared.
        return new ValueHolder();
    }
}
