/*
 * Static helpers for the SDK: a connectivity check, form POSTs run on a shared thread pool with
 * answers handed back on the main looper, package lookups, MD5 through Encoder and a device id.
 * The connection, package and device id helpers reach Android through StaticHolder.getContext().
 */
package com.beltania.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.beltania.common.app.StaticHolder;
import com.beltania.common.io.Encoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Util {
    /**
     * A cached pool runs each post on an idle thread or a new one, so posts made at the same time
     * do not queue behind each other.
     */
    private static final ExecutorService http = Executors.newCachedThreadPool();

    @SuppressWarnings("deprecation")
    public static boolean hasConnection() {
        // A null service and no active network both count as offline, and isConnected also rejects
        // a network that is still connecting.
        ConnectivityManager connectivity = (ConnectivityManager) StaticHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Posts the fields form-encoded in the background; the callback hears the body (null and the
     * error when there was none) on the UI thread.
     */
    public static void httpPost(final HttpPostObject post) {
        // The whole request runs on the pool because HttpURLConnection blocks.
        http.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                int status;
                try {
                    StringBuilder form = new StringBuilder();
                    // Fields are sent in the order they were put into the LinkedHashMap, and a
                    // null value is sent as empty, so {a=1, b=null} becomes a=1&b=.
                    for (Map.Entry<String, String> param : post.getParams().entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(post.getUrl()).openConnection();
                    // The limits are 10 s to connect and 20 s between reads, and a timeout throws
                    // and ends in status -3004.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    // Turning output on makes the request a POST that carries the form as its
                    // body.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    status = connection.getResponseCode();
                    // Only a 200 answer has its body read; any other code reaches the callback as
                    // the status, with a null body.
                    if (status == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream read = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            read.write(buffer, 0, n);
                        }
                        in.close();
                        body = read.toString("UTF-8");
                    }
                } catch (Exception e) {
                    Console.w("httpPost " + post.getUrl() + " failed: " + e);
                    // Any failure while encoding, connecting, sending or reading, including a
                    // malformed URL, reports -3004 with no body.
                    status = -3004;
                }
                // The values are copied into finals for the inner Runnable, and the callback then
                // runs on the main looper, so it may touch views.
                final String result = body;
                final int code = status;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        post.getCallback().onHttpResponse(post, result, code);
                    }
                });
            }
        });
    }

    public static String md5(String source) {
        return Encoder.md5(source);
    }

    public static boolean isPlayStoreExists() {
        return isPackageExists("com.android.vending");
    }

    public static boolean isPackageExists(String packageName) {
        try {
            // Flags 0 asks for no extra package data, because only whether the lookup throws
            // matters.
            StaticHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The device's Android id, or an id made once for this install. */
    public static String generateDeviceID() {
        // ANDROID_ID can come back null or empty. In that case a random UUID is made once and
        // stored in CacheVariable under KEY_DEVICE_ID, and later calls read it back instead of
        // making a new one.
        String id = Settings.Secure.getString(StaticHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            id = CacheVariable.getString("KEY_DEVICE_ID", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                CacheVariable.setString("KEY_DEVICE_ID", id);
            }
        }
        return id;
    }
}
