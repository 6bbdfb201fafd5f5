// Stand-in for RxHttp's response Observable as the code uses it: a request not yet sent; g = to(converter).
package l.f.i;

import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import java.util.concurrent.Callable;

public class Call<T> {

    private final Callable<T> request;

    Call(Callable<T> request) {
        this.request = request;
    }

    /**
     * Binds the request to the lifecycle from h_2.c.
     */
    public f_2<T> g(h_2 life) {
        return life.bind(request);
    }
}
