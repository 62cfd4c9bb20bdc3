/*
 * Reports a deleted download to the server with a delete request through ApiClient. When the
 * asynchronous success callback fires, it removes that entity from the local delete list through
 * DBAdapter. Both entry points check the network first; without it, or when the request fails, the
 * entry is only logged and stays in the list. sendDeleteLog chooses between the cache endpoint and
 * the device-keyed free endpoint from the user's premium state, while sendDeleteLogOnline always
 * targets the cache endpoint.
 */
package com.pelvirio.Solreto.logging;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.data.model.Entities.NVKDelete;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

/**
 * Reports deleted downloads to the server and removes them from the
 * local delete list once the server has accepted them.
 */
public class DeleteLogSender {

    /**
     * Log tag derived from this class and used by every message below.
     */
    private static final String tag = LogUtils.getTag(DeleteLogSender.class);

    private Context context;
    private ApiClient apiClient;

    public DeleteLogSender(Context context) {
        this.context = context;
        // Each sender builds its own ApiClient from the context it was given.
        this.apiClient = new ApiClient(context);
    }


    /**
     * Reports a deleted download. Premium users with the download feature use the
     * cache endpoint, everyone else the free cache endpoint with the device id.
     */
    public void sendDeleteLog(String url, NVKDelete delete) {
        try
        {
            if (AppUtils.isNetworkAvailable(context)) {
                // Query string carrying the Android id, e.g. "?udid=" followed by the id; only the
                // free endpoint appends it.
                String deviceQuery = "";
                deviceQuery += "?udid=" + AppUtils.getAndroidId(context);
                // Rewrites an empty quality to low on the caller's own NVKDelete object, so the
                // change is still visible after this method returns; a null quality throws here
                // and ends in the catch below.
                if (delete.getQuality().equals("")){
                    delete.setQuality("low");
                }
                // The cache endpoint needs both the premium flag and the package's download
                // feature; any other user, including a premium user without that feature, takes
                // the free branch.
                if (SessionData.getInstance().getCurrentUser().isPremium() && SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled()) {
                    // For base "deletes" and entity "e1" this yields "deletes/e1/cache", with no
                    // device id.
                    String url2 = url + "/" + delete.getEntity() + "/cache";
                    apiClient.sendDeleteUrl(url2, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody){

                            LogUtils.logDebug(tag,delete.getEntity() + " delete send to server downloadlog" );
                            DBAdapter adapter = new DBAdapter();
                            // Only a successful response removes the entity from the local delete
                            // list; the failure handler leaves it in place.
                            adapter.deleteDeleteList(delete.getEntity());

                        }

                        @Override
                        public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                            error.printStackTrace();
                            LogUtils.logError(tag,delete.getEntity() + " delete send to server downloadlog faild");
                        }
                    });
                } else {
                    // The same base and entity give "deletes/e1/free/cache/?udid=" plus the
                    // Android id, so a slash stays before the query.
                    String url2 = url + "/" + delete.getEntity() + "/free/cache/" + deviceQuery;
                    apiClient.sendDeleteUrl(url2, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody){

                            LogUtils.logDebug(tag,delete.getEntity() + " delete send to server downloadlog" );
                            DBAdapter adapter = new DBAdapter();
                            adapter.deleteDeleteList(delete.getEntity());

                        }

                        @Override
                        public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                            // the body is null when no response was received
                            String m = responseBody != null ? new String(responseBody) : "";
                            error.printStackTrace();
                            LogUtils.logError(tag,delete.getEntity() + " delete send to server downloadlog faild" + m);
                        }
                    });
                }
            } else {
                // When offline, nothing is sent and the entry stays in the delete list.
                LogUtils.logError(tag,delete.getEntity() + " delete send to server downloadlog faild");
            }

        } catch (Exception e) {
            // Catches exceptions raised while building or sending the request; the callbacks run
            // later and are outside this try.
            e.printStackTrace();
            LogUtils.logError(tag, delete.getEntity() + " delete send to server downloadlog faild m:" + e.getLocalizedMessage());
        }
    }

    /**
     * Always uses the cache endpoint, with no premium check, quality default or device id; as
     * above, success drops the entity from the delete list.
     */
    public void sendDeleteLogOnline(String url, NVKDelete delete) {
        try
        {
            if (AppUtils.isNetworkAvailable(context)) {

                apiClient.sendDeleteUrl(url + "/" + delete.getEntity() + "/cache", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody){

                        LogUtils.logDebug(tag,delete.getEntity() + " delete send to server downloadlog" );
                        DBAdapter adapter = new DBAdapter();
                        adapter.deleteDeleteList(delete.getEntity());
                    }

                    @Override
                    public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        LogUtils.logError(tag,delete.getEntity() + " delete send to server downloadlog faild");
                    }
                });
            } else {
                LogUtils.logError(tag,delete.getEntity() + " delete send to server downloadlog faild");
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError(tag, delete.getEntity() + " delete send to server downloadlog faild");
        }
    }


}
