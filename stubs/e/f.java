// Stand-in for RxJava 1's Observer under its shortened name: c() = onCompleted, a(Throwable) = onError, a(T) = onNext.
package e;

public interface f<T> {
    void c();

    void a(Throwable error);

    void a(T value);
}
