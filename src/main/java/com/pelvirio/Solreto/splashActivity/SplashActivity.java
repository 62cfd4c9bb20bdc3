/*
 * Picks the first screen on launch from stored preference flags and then closes itself. A
 * logged-in user goes straight to the main screen. Otherwise, once the intro has been shown, a
 * stored step number resumes sign-up at the right screen, and the intro runs if it has not been
 * shown yet.
 */
package com.pelvirio.Solreto.splashActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.auth.nameEntranceActivity.NameEntranceActivity;
import com.pelvirio.Solreto.auth.verificationActivity.VerificationActivity;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.introActivity.IntroActivity;
import com.pelvirio.Solreto.mainActivity.MainActivity;

public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login check comes first, so a logged-in user skips the intro and sign-up even if
        // their flags are set. CLEAR_TOP with SINGLE_TOP reuses an existing main screen instead of
        // stacking a new one.
        if (PreferenceData.isLoggedIn(getApplicationContext())) {
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
            // Every branch calls finish() after starting its target, so Back never returns to this
            // screen.
            finish();
        } else if (PreferenceData.isIntroShown(getApplicationContext())) {
            // The stored number maps 0 to the initial screen, 1 to verification and 2 to name
            // entry, and any other value falls back to the initial screen.
            switch (PreferenceData.getActivity(getApplicationContext())) {
                case 0:
                    startActivity(new Intent(this, InitialActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                    break;
                case 1:
                    startActivity(new Intent(this, VerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                    break;
                case 2:
                    startActivity(new Intent(this, NameEntranceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                    break;
                default:
                    startActivity(new Intent(getApplicationContext(), InitialActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                    break;
            }
        } else {
            // Reached only when neither the logged-in flag nor the intro-shown flag is set.
            startActivity(new Intent(this, IntroActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
    }

}
