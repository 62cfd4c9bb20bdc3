package ir.tapsell.sdk.network;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns Retrofit callbacks into three outcomes: successful responses go to onSuccess, responses
 * with code 400 or above go to onError with the error body parsed by Gson, and failures or any
 * exception thrown while handling go to onException.
 */
public abstract class ApiCallback<R, E> implements Callback<R> {
    // Type of the error body, taken from the second type argument of the concrete subclass
    private Type responseType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];

    public abstract void onError(Call<R> call, E error);

    @Override // retrofit2.Callback
    public final void onFailure(Call<R> call, Throwable throwable) {
        onException(call, throwable);
    }

    public abstract void onException(Call<R> call, Throwable throwable);

    public abstract void onSuccess(Call<R> call, R result);

    protected ApiCallback() {
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<R> call, Response<R> response) {
        try {
            if (response.isSuccessful()) {
                onSuccess(call, response.body());
            } else if (response.code() >= 400) {
                onError(call, new Gson().fromJson(response.errorBody().string(), this.responseType));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onException(call, throwable);
        }
    }
}
