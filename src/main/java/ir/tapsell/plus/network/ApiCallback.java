/*
 * Turns the HTTP client's Callback into typed results. Gson parses a successful body into R for
 * onSuccess and a 4xx or 5xx body into E for onError, and anything thrown goes to onException.
 */
package ir.tapsell.plus.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ApiCallback<R, E> implements Callback {

    private final Type successType;
    private final Type errorType;

    protected ApiCallback() {
        // Reads the type arguments of the direct subclass, so instances must come from a subclass
        // such as new ApiCallback<Foo, Bar>() {}. Otherwise the cast fails with
        // ClassCastException.
        errorType = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        successType = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(Call call, R response);

    public abstract void onError(Call call, E response);

    public abstract void onException(Call call, Throwable throwable);

    // Called with the HTTP response of the request
    @Override
    public void onResponse(Call call, Response response) {
        try {
            ResponseBody body = response.body();
            // A null body returns without calling any of the three methods.
            if (body == null) {
                return;
            }
            if (response.isSuccessful()) {
                R r = new Gson().fromJson(body.string(), successType);
                onSuccess(call, r);
            } else {
                // Unsuccessful codes below 400, such as 304, also end with no callback at all.
                if (response.code() >= 400) {
                    E r = new Gson().fromJson(body.string(), errorType);
                    onError(call, r);
                }
            }
        } catch (Throwable throwable) {
            // This also catches exceptions thrown by onSuccess or onError themselves, so those
            // reach onException too.
            throwable.printStackTrace();
            onException(call, throwable);
        }
    }

    // Called when the request could not be executed
    @Override
    public final void onFailure(Call call, IOException e) {
        onException(call, e);
    }
}
