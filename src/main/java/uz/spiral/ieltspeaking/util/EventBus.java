/*
 * One shared Rx subject carries posted objects to subscribers, which filter them by event type.
 * Because it is a PublishSubject, a subscriber gets only the events posted after it subscribes.
 */
package uz.spiral.ieltspeaking.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/** Process-wide event bus. **/
public class EventBus {

    private static volatile EventBus instance;
    private final Subject subject;

    private EventBus() {
        // Serializing keeps onNext calls from several threads from overlapping.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public static EventBus getInstance() {

        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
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
        subject.onNext(event);
    }

    public <T> Observable<T> observe(final Class<T> eventType) {
        return subject.ofType(eventType);
    }

}
