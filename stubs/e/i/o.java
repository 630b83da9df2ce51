// Stand-in for RxJava 1's Func1 under its shortened name: a(T) = call.
package e.i;

public interface o<T, R> {
    R a(T value);
}
