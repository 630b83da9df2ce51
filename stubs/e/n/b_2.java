// Stand-in for RxJava 1's SerializedSubject under its shortened name.
package e.n;

import rx.subjects.SerializedSubject;

public class b_2<T> extends c_2<T> {
    public b_2(c_2<T> actual) {
        super(new SerializedSubject<>(actual.subject));
    }
}
