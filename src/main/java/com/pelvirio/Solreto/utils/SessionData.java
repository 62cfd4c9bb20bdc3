/*
 * Holds process-wide session state in one eager singleton: the current user, contacts, inbox
 * messages, unread count, auth token, a shared URI and a lazily created string-to-boolean cache.
 * The current user is loaded from preferences on first read. fetchCurrentUser stores the server's
 * user JSON in preferences and then signals two optional registered observers by emitting one
 * empty string to each. disposeAll sends the same signal.
 */
package com.pelvirio.Solreto.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.collection.ArrayMap;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.data.model.Entities.NVKContact;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKHomeData;
import com.pelvirio.Solreto.data.model.Entities.NVKUserInboxMessage;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionData {

    //Singleton class instance
    private static SessionData instance = new SessionData();

    /**
     * Null until it is set or first read. getCurrentUser then fills it from the JSON saved in
     * preferences.
     */
    private NVKCurrentUser currentUser;
    private ArrayList<NVKUserInboxMessage> inboxMessages;
    private ArrayList<NVKContact> contacts = new ArrayList<>();
    private int unreadCount;
    /**
     * Not a Disposable despite the name. It is an Observer that receives a single empty-string
     * item as a completion signal from fetchCurrentUser or disposeAll.
     */
    private Observer requestDisposable;
    private Observer syncDisposable;
    private String authToken;
    private ArrayMap<String, Boolean> cache;
    public Uri sharedUri;

    public static SessionData getInstance() {
        return instance;
    }

    private SessionData() {
    }

    public void setHomeData(NVKHomeData nvkHomeData) {
    }

    public void setContacts(ArrayList<NVKContact> contacts) {
        this.contacts = contacts;
    }

    public void setCurrentUser(NVKCurrentUser nvkCurrentUser) {
        this.currentUser = nvkCurrentUser;
    }

    /**
     * Sends the device manufacturer, model, Android ID, sales code, build flavor, push identifiers
     * and timezone offset as query parameters. Values are concatenated without URL encoding, and
     * the manufacturer, model and sales code are lower-cased. The caller's handler, if any, is
     * called after the session's own handling.
     */
    public void fetchCurrentUser(Context context, final AsyncHttpResponseHandler callbacks) {
        ApiClient apiClient = new ApiClient(context);
        String androidId = AppUtils.getAndroidId(context);
        String salesCode = Build.MANUFACTURER;
        String modelName = Build.MODEL;
        String url = "users/current" +
                "?vendorName=" + salesCode.toLowerCase() + "&modelName=" + modelName.toLowerCase() + "&udid=" + androidId +
                "&csc=" + AppUtils.getSalesCode(context).toLowerCase() + "&store=" + BuildFlavor.getFlavor() +
                "&onesignalPushToken=" + SolretoApplication.getOneSignalPushToken() +
                "&onesignalPlayerId=" + SolretoApplication.getOneSignalPlayerId() + "&timezone=" + AppUtils.getTimeZoneOffsetSeconds();

        apiClient.sendGet(url, new com.loopj.android.http.RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    // Only the preference copy is written here. getCurrentUser reads preferences
                    // only while no user is held in memory, so an already loaded user object keeps
                    // its earlier values.
                    PreferenceData.setCurrentUser(context, new String(responseBody));
                    // The free download count comes from getCurrentUser, which returns the
                    // in-memory user when one is set.
                    PreferenceData.setFreeDownloadCount(context, SessionData.getInstance().getCurrentUser().getFreeDownloadCount());

                    // Observable.just delivers onSubscribe, one onNext with "" and onComplete to
                    // each registered observer, telling it the user fetch finished.
                    if (requestDisposable != null)
                        Observable.just("").subscribe(requestDisposable);
                    if (syncDisposable != null)
                        Observable.just("").subscribe(syncDisposable);

                    if (callbacks != null) {
                        callbacks.onSuccess(statusCode, headers, responseBody);
                    }
                } catch (com.google.gson.JsonParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (callbacks != null) {
                    callbacks.onFailure(statusCode, headers, responseBody, error);
                }
            }
        });
    }

    /**
     * Created on first call, so callers never receive null.
     */
    public ArrayMap<String, Boolean> getCache() {
        if (cache == null)
            cache = new ArrayMap<>();

        return cache;
    }

    public ArrayList<NVKContact> getContacts() {
        return contacts;
    }

    /**
     * Returns null when nothing is held in memory and preferences have no stored user.
     */
    public NVKCurrentUser getCurrentUser() {
        if (currentUser == null) {
            JSONObject jsonUser = PreferenceData.getCurrentUser(SolretoApplication.getContext());
            if (jsonUser != null) {
                currentUser = new GsonBuilder().create().fromJson(jsonUser.toString(), NVKCurrentUser.class);
            }
        }
        return currentUser;
    }

    public ArrayList<NVKUserInboxMessage> getInboxMessages() {
        return inboxMessages;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public Observer getRequestDisposable() {
        return requestDisposable;
    }

    public Observer getSyncDisposable() {
        return syncDisposable;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Uri getSharedUri() {
        return sharedUri;
    }

    public void setInboxMessages(ArrayList<NVKUserInboxMessage> inboxMessages) {
        this.inboxMessages = inboxMessages;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setRequestDisposable(Observer requestDisposable) {
        this.requestDisposable = requestDisposable;
    }

    public void setSyncDisposable(Observer syncDisposable) {
        this.syncDisposable = syncDisposable;
    }

    public void setAuthToken(String token) {
        authToken = token;
    }

    public void setSharedUri(Uri sharedUri) {
        this.sharedUri = sharedUri;
    }


    /**
     * Sends each registered observer the same one-item signal that a successful user fetch sends.
     * The references are kept, so later fetches notify them again.
     */
    public void disposeAll() {
        if (requestDisposable != null) {
            Observable.just("").subscribe(requestDisposable);
        }
        if (syncDisposable != null) {
            Observable.just("").subscribe(syncDisposable);
        }
    }

}
