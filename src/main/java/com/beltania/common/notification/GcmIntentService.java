/*
 * Handles incoming push-message intents on the service's worker thread and turns each message into
 * a system notification. onHandleIntent reads the message and title from the extras. When the
 * message is empty, it first downloads the text from the url extra, then hands it to
 * showNotification. showNotification builds a notification that opens the app's launch activity
 * and posts it under a tag made from the title and text. Every intent, whether handled or not,
 * ends at GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.beltania.common.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.webkit.URLUtil;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GcmIntentService extends IntentService {
    
    public GcmIntentService() {
        // The name passed to IntentService labels the worker thread that runs onHandleIntent.
        super("GcmIntentService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // getMessageType classifies the intent, and only the value "gcm", a regular data message,
        // is turned into a notification below.
        String messageType = gcm.getMessageType(intent);
        
        if (extras != null && !extras.isEmpty()) {  // has effect of unparcelling Bundle
            if ("gcm".equals(messageType)) {
                String message = extras.getString("message");
                String title = extras.getString("title");
                
                try {
                    // Only an exactly empty message triggers the download. A missing message is
                    // null, does not match, and goes straight to the check before
                    // showNotification.
                    if ("".equals(message)) {
                        String url = extras.getString("url");
                        // An invalid or missing url leaves the message empty, so the check below
                        // posts nothing.
                        if (URLUtil.isValidUrl(url)) {
                            HttpClient httpclient = new DefaultHttpClient();
                            HttpGet httpGet = new HttpGet(url);
                            HttpResponse response;
                            response = httpclient.execute(httpGet);
                            // The whole response body, decoded as UTF-8, becomes the notification
                            // text. The request is synchronous and blocks only the worker thread
                            // that IntentService runs onHandleIntent on.
                            message  = EntityUtils.toString(response.getEntity(), "UTF-8");
                        }
                    }
                    
                    if (!"".equals(message)) showNotification(message, title);
                } catch (PackageManager.NameNotFoundException e) {
                    // Failures from the download or from showNotification are only logged, so the
                    // intent still reaches completeWakefulIntent below.
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    /**
     * Throws NameNotFoundException when this app's own package info cannot be read, and the caller
     * logs it. Nothing is posted when getPackageManager returns null.
     */
    private void showNotification(String msg, String title) throws PackageManager.NameNotFoundException {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PackageManager packageManager = getPackageManager();
        
        if (packageManager != null) {
            String packageName = getPackageName();
            Intent i = packageManager.getLaunchIntentForPackage(packageName);
            // Request code 0 and no flags, so tapping the notification opens the activity that the
            // app's launch intent points at.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
            PackageInfo packageInfo = GcmIntentService.this.getPackageManager().getPackageInfo(GcmIntentService.this.getPackageName(), 0);
            
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                // The app's own icon becomes the small icon, and it is left unset when the package
                // info carries no application info.
                mBuilder.setSmallIcon(packageInfo.applicationInfo.icon);
            }
            
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);
            mBuilder.setContentTitle(title);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            
            // The tag is title plus text and the id is fixed at 1, so a new notification replaces
            // a shown one only when both strings match. For example, "Sale" and "Today only" give
            // the tag "SaleToday only", and a null title appears as "null" in the tag.
            mNotificationManager.notify(title + msg, 1, mBuilder.build());
        }
    }
}
