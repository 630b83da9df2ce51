package uz.spiral.ieltspeaking.util;

import rx.Subscription;

public class RxUtils {

    /**
     * Null is ignored. unsubscribe() is called only when isUnsubscribed() returns false.
     */
    public static void disposeIfNeeded(Subscription disposable) {
        if (disposable != null && !disposable.isUnsubscribed()) {
            disposable.unsubscribe();
        }
    }
}
