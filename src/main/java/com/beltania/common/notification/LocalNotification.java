/*
 * Receives a scheduled broadcast and posts a notification with the title and body carried in the
 * intent, but only when the matching record still exists in local storage. The four *_KEY
 * constants name the extras the sender must put on the intent. The notification is built the same
 * way as the push notifications in GcmIntentService and uses the same tag scheme, after which
 * SDK.shortcutbadger is called.
 */
package com.beltania.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.beltania.common.util.Console;
import com.beltania.common.util.Sqlite;
import com.beltania.sdk.SDK;

public class LocalNotification extends BroadcastReceiver {

    public static final String ID_KEY = "ID_KEY";
    public static final String TIMESTAMP_KEY = "TIMESTAMP_KEY";
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String BODY_KEY = "BODY_KEY";

    @Override
    public void onReceive(Context context, Intent intent) {
        Console.d("on notification triggered");
        String id = intent.getStringExtra(ID_KEY);
        String scheduleTime = intent.getStringExtra(TIMESTAMP_KEY);

        Sqlite local = new Sqlite(context);
        // The id and timestamp from the intent are looked up through Sqlite. When
        // isNotificationExist returns false, the broadcast is dropped without any notification.
        if (local.isNotificationExist(id, scheduleTime)) {
            String title = intent.getStringExtra(TITLE_KEY);
            String body = intent.getStringExtra(BODY_KEY);

            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            Intent i = packageManager.getLaunchIntentForPackage(packageName);
            PendingIntent pending = PendingIntent.getActivity(context, 0, i, 0);
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    mBuilder.setSmallIcon(packageInfo.applicationInfo.icon);
                }

                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body)).setContentText(body);

                mBuilder.setContentTitle(title);
                mBuilder.setContentIntent(pending);
                mBuilder.setAutoCancel(true);
                mBuilder.setDefaults(Notification.DEFAULT_ALL);

                NotificationManager NM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The tag is title plus body with id 1, so a local and a push notification with
                // the same title and text replace each other.
                NM.notify(title + body, 1, mBuilder.build());

                // Called only after a notification has been posted, never for a dropped broadcast
                // or after NameNotFoundException.
                SDK.shortcutbadger();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
