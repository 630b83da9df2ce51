// Stand-in for RxJava 1's CompositeSubscription under its shortened name: a(g) = add, c() = clear.
package e.o;

import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class b_2 {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void a(final e.g subscription) {
        subscriptions.add(Subscriptions.create(subscription::b));
    }

    public void c() {
        subscriptions.clear();
    }
}
