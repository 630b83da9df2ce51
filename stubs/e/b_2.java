// Stand-in for RxJava 1's Observable under its shortened name: each call hands on to a real rx.Observable.
package e;

import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;

public class b_2<T> {
    final rx.Observable<T> source;

    public b_2(rx.Observable<T> source) {
        this.source = source;
    }

    /** Observable.just */
    public static <T> b_2<T> b(T value) {
        return new b_2<>(rx.Observable.just(value));
    }

    /** Observable.error */
    public static <T> b_2<T> b(Throwable error) {
        return new b_2<>(rx.Observable.<T>error(error));
    }

    /** Observable.defer */
    public static <T> b_2<T> a(e.i.n<b_2<T>> factory) {
        return new b_2<>(rx.Observable.defer(() -> factory.call().source));
    }

    /** observeOn */
    public b_2<T> a(Scheduler scheduler) {
        return new b_2<>(source.observeOn(scheduler));
    }

    /** subscribeOn */
    public b_2<T> b(Scheduler scheduler) {
        return new b_2<>(source.subscribeOn(scheduler));
    }

    /** map */
    public <R> b_2<R> b(e.i.o<? super T, ? extends R> mapper) {
        return new b_2<>(source.map(mapper::a));
    }

    public g a(final f<? super T> observer) {
        return g.of(source.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                observer.c();
            }

            @Override
            public void onError(Throwable error) {
                observer.a(error);
            }

            @Override
            public void onNext(T value) {
                observer.a(value);
            }
        }));
    }

    public g subscribe(Action1<? super T> onNext) {
        return g.of(source.subscribe(onNext));
    }
}
