// Stand-in for RxJava 1's Subject under its shortened name: a(T) = onNext, b(Class) = ofType.
package e.n;

import rx.subjects.Subject;

public class c_2<T> {
    final Subject<T, T> subject;

    c_2(Subject<T, T> subject) {
        this.subject = subject;
    }

    public void a(T value) {
        subject.onNext(value);
    }

    public <R> e.b_2<R> b(Class<R> type) {
        return new e.b_2<>(subject.ofType(type));
    }
}
