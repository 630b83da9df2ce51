// Stand-in for RxAndroid 1's AndroidSchedulers under its shortened name: b() = mainThread, posting to the main Looper.
package e.h.b;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class a_2 {
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public static Scheduler b() {
        return MAIN_THREAD;
    }
}
