/*
 * Turns hardware media-button presses into PlaybackController calls: play, pause and play-pause
 * keys toggle playback according to isPlaying, while next and previous keys skip. Intents with any
 * other action, and key releases, are ignored.
 */
package com.pelvirio.Solreto.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Handles media button presses.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String intentAction = intent.getAction();
    if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
      return;
    }

    KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
    int keycode = event.getKeyCode();
    int action = event.getAction();

    // Only handle the pressed action
    if (action == KeyEvent.ACTION_DOWN) {
      if (KeyEvent.KEYCODE_MEDIA_PLAY == keycode
          || KeyEvent.KEYCODE_MEDIA_PAUSE == keycode
          || KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keycode) {

        // Toggles based on the controller's current state rather than on which key was pressed, so
        // play and pause act alike.
        if (!PlaybackController.getInstance(context).isPlaying())
          PlaybackController.getInstance(context).play();
        else
          PlaybackController.getInstance(context).pause();

      }

      if (KeyEvent.KEYCODE_MEDIA_NEXT == keycode)
        PlaybackController.getInstance(context).next();

      if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keycode)
        PlaybackController.getInstance(context).previous(false);

    }
  }

}
