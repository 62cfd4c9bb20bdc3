/*
 * Android service whose onBind hands each binding client a new InAppBillingStub backed by this
 * service.
 */
package net.melsafen.jhub.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * binds charkhoneSdk in app billing
 */

public class InAppBillingService2 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new InAppBillingStub(this);
    }

}
