/*
 * Routes the app at launch from a splash screen. When a login is stored, it requests the current
 * user with device details in the query, and on a JSON reply stores the parsed user and refreshes
 * the playback controller; whatever that reply, it opens MainActivity after three seconds. Without
 * a login it opens VerificationActivity or InitialActivity, chosen by a stored activity value.
 */
package com.pelvirio.Solreto.Initial;

import util.AppUtils;
import util.Logger;
import util.StoreHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import app.nvk.Solreto.R;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvirio.Solreto.DB.PreferenceData;
import com.pelvirio.Solreto.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.Global.Solreto;
import com.pelvirio.Solreto.Services.PlaybackController;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import SDK.session.SessionManager;
import SDK.network.ApiClient;

public class SplashActivity extends Activity {

    private String udid;
    private ApiClient asyncClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        if (PreferenceData.isLoggedIn(getApplicationContext())) {
            asyncClient = new ApiClient(this);
            udid = AppUtils.getUdid(getApplicationContext());
            // All values go in the path, so the RequestParams stays empty; manufacturer, model and
            // CSC are lowercased, while the device id and store name are sent as they are.
            asyncClient.get("users/current?vendorName=" + Build.MANUFACTURER.toLowerCase() + "&modelName=" + Build.MODEL.toLowerCase()
                    + "&udid=" + udid + "&csc=" + AppUtils.getCsc(getApplicationContext()).toLowerCase() + "&store=" + StoreHelper.getStoreName(), new RequestParams(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    // A body that is not JSON means the API was not reached
                    try {
                        // Only an object or array counts as a reply. Any other value, or a body
                        // that does not parse, shows the no-network toast and skips all updates
                        // below.
                        Object json = new JSONTokener(new String(body)).nextValue();
                        if (json instanceof JSONObject || json instanceof JSONArray) {
                            // do nothing
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.no_network_error), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.no_network_error), Toast.LENGTH_LONG).show();
                        return;
                    }

                    final GsonBuilder gson = new GsonBuilder();
                    // The body is parsed a second time here, by Gson into NVKCurrentUser, after
                    // the check above has confirmed it is JSON.
                    NVKCurrentUser model = gson.create().fromJson(new String(body), NVKCurrentUser.class);

                    // The same model is stored in the session singleton and the application
                    // object, and the raw body is saved in preferences.
                    SessionManager.getInstance().setCurrentUser(model);
                    ((Solreto) getApplication()).setCurrentUser(model);
                    PreferenceData.setCurrentUser(getApplicationContext(), new String(body));
                    // The free download count is copied from the reply into preferences.
                    PreferenceData.setDownloadCount(getApplicationContext(), model.getFreeDownloadRemain());
                    // Runs last, after the user has been stored.
                    PlaybackController.getInstance(getApplicationContext()).update();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failure only logs; a null body is logged as an empty string, and the
                    // delayed navigation below still runs.
                    Logger.log("sonora_", responseBody == null ? "" : new String(responseBody));
                }
            });
            // Reads the user the session already holds; the reply to the request above is handled
            // in a callback, so it may not be stored yet.
            final NVKCurrentUser user = SessionManager.getInstance().getCurrentUser(this);
            if (user != null) {
                com.d.a.a_2.a(user.get_id());
                com.d.a.a_2.b(user.getDisplayName());
                com.d.a.a_2.c(user.getEmail());
            }
            // Navigation waits a fixed 3000 ms, not for the request, and finish drops the splash
            // from the back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                }
            }, 3000);
        } else {
            // Only a stored value of 1 opens VerificationActivity; any other value opens
            // InitialActivity, and both clear the existing task.
            if (PreferenceData.getActivity(getApplicationContext()) == 1) {
                startActivity(new Intent(getApplicationContext(), VerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else startActivity(new Intent(getApplicationContext(), InitialActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
