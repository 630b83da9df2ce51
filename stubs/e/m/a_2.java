// Stand-in for RxJava 1's Schedulers under its shortened name: b() = io, d() = computation.
package e.m;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class a_2 {
    public static Scheduler b() {
        return Schedulers.io();
    }

    public static Scheduler d() {
        return Schedulers.computation();
    }
}
