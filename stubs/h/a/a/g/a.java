// Stand-in for the Observer the HTTP chain delivers to, as the code calls it: d = onNext.
package h.a.a.g;

public interface a<T> {

    void d(T value);

    void onComplete();

    void onError(Throwable e);
}
