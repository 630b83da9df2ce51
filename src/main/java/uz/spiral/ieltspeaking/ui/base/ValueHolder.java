package uz.spiral.ieltspeaking.ui.base;

/**
 * Generic holder for a single value
 *
 * @param <T> any object type, to keep in the holder
 */

public class ValueHolder<T> {
    private T value;

    public ValueHolder() {
        clear();
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    /**
     * A null value counts as empty, so setValue(null) has the same effect as clear().
     */
    public boolean hasValue() {
        return value != null;
    }

    public void clear() {
        this.value = null;
    }

    public void report(String message) {
    }
}
