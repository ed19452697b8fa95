package com.beltania.common.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/** Hands a push message to GcmIntentService, keeping the device awake until it is shown. */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    /**
     * The component is set explicitly to GcmIntentService in this app's package. The wake lock
     * lasts until the service completes the wakeful intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName())));
    }
}
