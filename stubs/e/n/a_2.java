// Stand-in for RxJava 1's PublishSubject under its shortened name: a() = create.
package e.n;

import rx.subjects.PublishSubject;

public class a_2<T> extends c_2<T> {
    private a_2() {
        super(PublishSubject.<T>create());
    }

    public static <T> a_2<T> a() {
        return new a_2<>();
    }
}
