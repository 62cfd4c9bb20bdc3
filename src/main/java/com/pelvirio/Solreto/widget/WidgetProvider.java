package com.pelvirio.Solreto.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.Player.MusicService;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * Static because each broadcast gets a new provider instance. It is set by "TOKEN" and cleared
     * by "CLEAR".
     */
    private static MediaControllerCompat mediaController;

    private void updateTrackInfo(Context context,int[] appWidgetIds, RemoteViews views){
        // A session counts as active only with both a controller and metadata. Otherwise title and
        // artist are blank and only the default art shows.
        boolean hasActiveSession= mediaController != null && mediaController.getMetadata()!=null;
        views.setTextViewText(R.id.track_title,hasActiveSession?mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE):"");
        views.setTextViewText(R.id.track_artist,hasActiveSession?mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST) + " - " + mediaController.getMetadata().getString("com.pelvirio.Solreto.album.title"):"");
        // Default art is set before any early return, so it shows with no session and while Glide
        // loads.
        views.setImageViewResource(R.id.cover_art,R.drawable.bkg_player_track);
        if(!hasActiveSession){
            return;
        }
        // The target pushes the loaded bitmap to every id in appWidgetIds.
        AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, R.id.cover_art, views, appWidgetIds);
        String artUri="";
        // An art URI containing "content" is used as is. Otherwise an image URL is built from the
        // album id.
        if (mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).contains("content")) {
            artUri=mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
        }else {
            artUri= AppUtils.getImageUrl(context, "album", mediaController.getMetadata().getString("com.pelvirio.Solreto.album.id"), "default");
        }
        ((RequestBuilder) Glide.with(context).asBitmap().load(artUri).placeholder(R.drawable.bkg_player_track)).into(appWidgetTarget);
    }

    public void updatePlayerControls(RemoteViews views) {
        boolean isMediaSessionActive= mediaController != null && mediaController.getMetadata()!=null;
        boolean isPlaying = false;
        // A null controller leaves isPlaying false. Buffering counts as playing.
        if (mediaController == null) {
            Log.i("TESTWIDGET", "updatePlayerControls: set GONE");
        }else if (mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING || mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_BUFFERING){
            isPlaying = true;
        }
        // Ids name the shown state: imgb_pause shows when not playing, and its click sends the
        // play action (see onUpdate).
        views.setViewVisibility(R.id.imgb_pause, isMediaSessionActive && !isPlaying ? View.VISIBLE : View.GONE);
        // With no session, restart and next_gone take the place of the play, pause and next
        // buttons.
        views.setViewVisibility(R.id.imgb_restart, !isMediaSessionActive ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.imgb_play, isMediaSessionActive && isPlaying ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.imgb_next, isMediaSessionActive ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.imgb_next_gone, !isMediaSessionActive ? View.VISIBLE : View.GONE);
        // Radio hides previous. imgb_prev_inv fills the slot for radio and also when there is no
        // session.
        boolean isRadio =isMediaSessionActive && mediaController.getMetadata().getString("com.pelvirio.Solreto.isradio").equals("ISRADIO");
        views.setViewVisibility(R.id.imgb_prev, isMediaSessionActive && !isRadio ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.imgb_prev_inv, isMediaSessionActive && !isRadio ? View.GONE:View.VISIBLE);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals("TOKEN")) {
            // "TOKEN" carries the session token under "tkn". If the controller can't be made the
            // previous one is kept.
            MediaSessionCompat.Token token = intent.getParcelableExtra("tkn");
            try {
                mediaController = new MediaControllerCompat(context, token);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        } else if (intent.getAction() != null && intent.getAction().equals("CLEAR")) {
            mediaController = null;
        }
        // super still runs, so standard widget broadcasts reach onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // Each button's intent has its own action and request code. The cover art opens
            // MainActivity.
            views.setOnClickPendingIntent(R.id.imgb_pause, PendingIntent.getService(context, 0, new Intent("com.pelvirio.Solreto.Player.action.play", null, context, MusicService.class), PendingIntent.FLAG_UPDATE_CURRENT));
            views.setOnClickPendingIntent(R.id.imgb_play, PendingIntent.getService(context, 1, new Intent("com.pelvirio.Solreto.Player.action.pause", null, context, MusicService.class), PendingIntent.FLAG_UPDATE_CURRENT));
            views.setOnClickPendingIntent(R.id.imgb_next, PendingIntent.getService(context, 2, new Intent("com.pelvirio.Solreto.Player.action.next", null, context, MusicService.class), PendingIntent.FLAG_UPDATE_CURRENT));
            views.setOnClickPendingIntent(R.id.imgb_prev, PendingIntent.getService(context, 3, new Intent("com.pelvirio.Solreto.Player.action.prev", null, context, MusicService.class), PendingIntent.FLAG_UPDATE_CURRENT));
            views.setOnClickPendingIntent(R.id.cover_art, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
            updatePlayerControls(views);
            // All ids are passed, so every widget's image is targeted on each loop iteration.
            updateTrackInfo(context,appWidgetIds, views);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
