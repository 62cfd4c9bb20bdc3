package ir.tapsell.plus.network;

import h.c0;
import h.d0;
import h.e_2;
import h.f_2;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns an HTTP response into a JSON-decoded success or error object, with the types read from the
 * subclass's generic arguments.
 */
public abstract class ApiCallback<R, E> implements f_2 {

    private final Type successType;
    private final Type errorType;

    protected ApiCallback() {
        // Only works when subclassed with concrete type arguments, as the anonymous classes here
        // are; a raw or indirect subclass fails this cast or lookup.
        errorType = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        successType = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(e_2 call, R response);

    public abstract void onError(e_2 call, E response);

    public abstract void onException(e_2 call, Throwable throwable);

    // Called with the HTTP response of the request
    @Override
    public void c(e_2 call, c0 response) {
        try {
            d0 body = response.a();
            // A response without a body calls none of the callbacks.
            if (body == null) {
                return;
            }
            if (response.q()) {
                R r = new Gson().fromJson(body.q(), successType);
                onSuccess(call, r);
            } else {
                // Non-success codes below 400 are ignored without notifying the callback.
                if (response.e() >= 400) {
                    E r = new Gson().fromJson(body.q(), errorType);
                    onError(call, r);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onException(call, throwable);
        }
    }

    // Called when the request could not be executed
    @Override
    public final void d(e_2 call, IOException e) {
        onException(call, e);
    }
}
