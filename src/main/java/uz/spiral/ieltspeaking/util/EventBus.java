package uz.spiral.ieltspeaking.util;

/** Process-wide event bus. **/
public class EventBus {

    /**
     * Volatile lets threads skipping the lock see a fully constructed instance.
     */
    private static volatile EventBus instance;
    private final e.n.c_2 subject;

    private EventBus() {
        subject = new e.n.b_2<>(e.n.a_2.a());
    }

    public static EventBus getInstance() {

        // Double-checked locking: the lock is taken only while no instance exists yet.
        EventBus result = instance;
        if (result == null) {
            synchronized (EventBus.class) {
                result = instance;
                if (result == null) {
                    instance = result = new EventBus();
                }
            }
        }
        return result;
    }

    public void post(Object event) {
        subject.a(event);
    }

    public <T> e.b_2<T> observe(final Class<T> eventType) {
        return subject.b(eventType);
    }

}
