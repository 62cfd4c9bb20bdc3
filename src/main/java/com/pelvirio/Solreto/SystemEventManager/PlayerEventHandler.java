/*
 * Listens for local broadcasts with the player action and refreshes parts of a MainActivity
 * according to the event string carried in the intent extra. The one-argument constructor
 * registers the receiver with LocalBroadcastManager straight away, and unregister() removes it, so
 * each handler built that way should be paired with one unregister() call.
 */
package com.pelvirio.Solreto.SystemEventManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.pelvirio.Solreto.Initial.MainActivity;

public class PlayerEventHandler extends BroadcastReceiver {
    private MainActivity activity;

    /**
     * Registration happens here, so events start arriving as soon as the handler is built.
     */
    public PlayerEventHandler(MainActivity activity) {
        this.activity = activity;
        LocalBroadcastManager.getInstance(activity).registerReceiver(this, new IntentFilter("com.pelvirio.Solreto.Player"));
    }

    /**
     * Leaves activity null and registers nothing.
     */
    public PlayerEventHandler() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("com.pelvirio.Solreto.Player.event");

        if (event.equals("complete")) {
            activity.updateControls();

        } else if (event.equals("track_change")) {
            activity.updateMiniPlayer();
            activity.updateControls();
            activity.updateSeekBar();
        } else if (event.equals("play")) {
            activity.updateControls();
            // Restarts the activity's progress updater 250 ms later, and only when both the
            // handler and the runnable exist.
            if (activity.uiHandler != null && activity.progressUpdater != null) {
                activity.uiHandler.postDelayed(activity.progressUpdater, 250L);
            }
        } else if (event.equals("pause")) {
            activity.updateControls();
            // On pause, the seek bar and time label are set to the activity's stored
            // playerPosition so they stay at the paused point.
            activity.fullPlayerProgressSeekBar.setProgress(activity.playerPosition);
            activity.showCurrentTime(activity.playerPosition);
        }else if (event.equals("com.pelvirio.Solreto.Player.action.pause")) {
            activity.updateControls();
            activity.fullPlayerProgressSeekBar.setProgress(activity.playerPosition);
            activity.showCurrentTime(activity.playerPosition);
        } else if (event.equals("complete")) {
            activity.updateControls();
            activity.updateSeekBar();

        } else if (event.equals("stop")) {
            activity.updateControls();
            activity.updateSeekBar();
        } else if (event.equals("info")) {
            activity.updateControls();
            activity.updateSeekBar();
        } else if (event.equals("buffering")) {
            activity.updateControls();
        }
    }

    /**
     * Uses the activity given to the constructor to look up the same LocalBroadcastManager it was
     * registered with.
     */
    public void unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
    }
}
