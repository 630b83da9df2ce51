package uz.spiral.ieltspeaking.util;

public class RxUtils {

    /**
     * Null is ignored. b() is called only when a() returns false.
     */
    public static void disposeIfNeeded(e.g disposable) {
        if (disposable != null && !disposable.a()) {
            disposable.b();
        }
    }
}
