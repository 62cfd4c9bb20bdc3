/*
 * Base for background tasks whose result is a SonSuccess; it routes main-thread completion to
 * onError, or to onSuccess followed by showWarnings.
 */
package net.melsafen.jhub.util;

import android.os.AsyncTask;

import java.util.List;

import net.melsafen.jhub.json.SonSuccess;

public abstract class SuccessAsyncTask
        <Params, Progress, Result extends SonSuccess>
        extends AsyncTask<Params, Progress, Result> {

    @Override
    protected final void onPostExecute(Result result) {
        super.onPostExecute(result);

        // A null or zero error code counts as success, and result itself must not be null.
        // Warnings are shown only after onSuccess, and only when the list is non-empty.
        if (result.getErrorCode() != null && result.getErrorCode() != 0) {
            onError(result);
        } else {
            onSuccess(result);
            if (result.getWarnings() != null && result.getWarnings().size() != 0) {
                showWarnings(result.getWarnings());
            }
        }
    }

    protected abstract void showWarnings(List<String> messages);

    protected abstract void onError(Result result);

    protected abstract void onSuccess(Result result);
}
