package com.beltania.common.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.beltania.common.util.Console;

import java.io.File;
import java.util.UUID;

/**
 * This singleton holds the android context for the framework. Must be initialized by calling setContext() as the first
 * command in your application. It stores the android context and can hand it out to all necessary sub components
 */
public class StaticHolder {

    /**
     * The single global context. It is null until setContext and again after onDestroy; getContext
     * throws while it is null.
     */
    private static Context s_context = null;

    private static GoogleCloudMessaging s_googleCloudMessaging = null;

    private static BroadcastReceiver s_onDownloadComplete = null;

    /**
     * Id and file name of the latest downloadAPK request. Only that download triggers the install
     * prompt.
     */
    private static long s_lastdownloadid = 0;

    private static String s_lastdownloadfilename = null;

    private static ServiceConnection s_serviceConnection = null;

    private StaticHolder() {
    }

    /**
     * Get the framework context set externally in the StaticHolder on framework startup.
     */
    public static Context getContext() {
        // Fails at once with a named message instead of letting callers hit a null later.
        if (s_context == null) {
            throw new NullPointerException("SDK Never Initialized!");
        }
        return s_context;
    }

    /**
     * Lazily creates and returns the shared google cloud message (GCM) instance for the framework.
     *
     * @param pcontext context used when the instance is first created
     * @return the shared GCM instance
     */
    public static GoogleCloudMessaging getGCM(Context pcontext) {
        // Created on the first call only; later calls ignore pcontext.
        if (s_googleCloudMessaging == null) {
            s_googleCloudMessaging = GoogleCloudMessaging.getInstance(pcontext);
        }
        return s_googleCloudMessaging;
    }

    /**
     * Hook for starting the framework service; currently it only logs.
     */
    private static void startService()
    {
        Console.e("Start service");
    }

    /**
     * This setter must be called for anything to happen as context have to be secified from app. Context is a single
     * global instance.
     *
     * @param pContext android context
     */
    public static void setContext(Context pContext) {
        // A null context is only logged. The receiver registration below still calls getContext,
        // which throws if no context was ever set.
        if (pContext != null) {
            s_context = pContext;
            startService();
            Console.v("StaticHolder: Context Initialized.");
        } else {
            Console.e("Please supply s_context to SDK");
        }

        //Broadcast receiver for downloadable update packages
        s_onDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                long referenceId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);

                // Completions of other downloads are ignored. A null file name means downloadAPK
                // has not been called yet.
                if (referenceId == s_lastdownloadid && s_lastdownloadfilename != null) {
                    File toInstall = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), s_lastdownloadfilename);
                    Console.d(Uri.fromFile(toInstall).toString());

                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is needed because the activity is started from a non-Activity
                    // context.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/" + s_lastdownloadfilename)), "application/vnd.android.package-archive");
                    getContext().startActivity(install);
                }
            }
        };

        // The receiver stays registered until onDestroy.
        getContext().registerReceiver(s_onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void downloadAPK(String apk_url) {
        Uri downloadUri = Uri.parse(apk_url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        request.setDescription("Downloading update");

        // A random name gives each download a new file rather than reusing an earlier one.
        s_lastdownloadfilename = UUID.randomUUID().toString() + ".apk";

        // Wi-Fi or mobile data, but not while roaming. The returned id is what onReceive matches
        // against.
        s_lastdownloadid = downloadManager.enqueue(request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("File Downloading...")
                .setDescription("APK File Download")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, s_lastdownloadfilename));
    }

    //Release the download receiver, the service connection and the context
    public static void onDestroy() {
        //Destroy dynamic broadcast receiver
        getContext().unregisterReceiver(s_onDownloadComplete);

        //Unbind the service connection, if any
        if (s_serviceConnection != null && s_context != null) {
            // Unbinding needs the context, so it must run before s_context is cleared.
            s_context.unbindService(s_serviceConnection);
            s_serviceConnection = null;
        }
        s_context = null;

        System.gc();
    }
}
