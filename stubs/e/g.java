// Stand-in for RxJava 1's Subscription under its shortened name: a() = isUnsubscribed, b() = unsubscribe.
package e;

public interface g {
    boolean a();

    void b();

    static g of(final rx.Subscription subscription) {
        return new g() {
            @Override
            public boolean a() {
                return subscription.isUnsubscribed();
            }

            @Override
            public void b() {
                subscription.unsubscribe();
            }
        };
    }
}
