// Stand-in for RxJava 1's Func0 under its shortened name.
package e.i;

public interface n<R> extends rx.functions.Func0<R> {
}
