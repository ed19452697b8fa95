/*
 * Static entry points a game calls to set up analytics, refresh remote settings, show interstitial
 * ads, schedule local notifications, launch login and top-up screens, and open outside apps.
 * onCreate stores the application context, builds the shared Analytics tracker and, when the
 * cached settings have expired and a connection exists, posts a request whose JSON reply is
 * written into CacheVariable. initAds and showInterstitial read those cached flags and IDs:
 * initAds builds the AdMob and Facebook interstitials, and showInterstitial picks one by the
 * cached percentage, calling cacheInterstitialAd to load it for a later call when it is not ready.
 * Most analytics helpers write through the static tracker2, so before onCreate they send nothing
 * or, where they lack a null check, throw. Instances hold the activity weakly, create the auth and
 * top-up managers on demand, and forward activity results to them and to the Facebook callback
 * manager.
 */
package com.beltania.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.beltania.common.app.StaticHolder;
import com.beltania.common.notification.LocalNotification;
import com.beltania.common.util.CacheVariable;
import com.beltania.common.util.Console;
import com.beltania.common.util.HttpPostObject;
import com.beltania.common.util.Res;
import com.beltania.common.util.Sqlite;
import com.beltania.common.util.Util;
import com.beltania.sdk.badgers.ShortcutBadger;
import com.beltania.sdk.callback.IGAuthManagerCallback;
import com.beltania.sdk.callback.IGTopupManagerCallback;
import com.beltania.sdk.model.IGLogin;
import com.beltania.sdk.model.IGTopup;
import com.beltania.sdk.util.Properties;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>IGI SDK</b>
 * <p/>
 * SDK
 */
public class SDK {
    private final String classname = getClass().getSimpleName();
    public static Context context = null;
    /**
     * Activity kept for AdColony configuration in cacheInterstitialAd; only initAds sets it, and
     * only when an AdMob unit ID is cached.
     */
    public static Activity contextAds = null;
    public static String TAG = "igi.sdk";
    private IGAuthManager authManager = null;
    private IGTopupManager topupManager = null;
    private WeakReference<Activity> mContext = null;
    /**
     * AdMob interstitial built by initAds; it stays null when ads are inactive or no AdMob ID is
     * cached, and callers check for that.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd = null;
    public static AdRequest adRequest = null;
    public static GameRequestDialog requestDialog;
    public static InterstitialAd InterstitialAd = null;
    public static Tracker tracker2 = null;
    /**
     * Starts true but is overwritten by every SDK constructor with the debuggable flag of the host
     * app.
     */
    public static boolean debug = true;
    /**
     * Name passed to the last analytic_screenStart call; analytic_screenEnd only sends a hit when
     * its name matches this.
     */
    private static String lastScreen = "";
    /**
     * Share of showInterstitial calls, out of 100, that try the Facebook interstitial; it is
     * re-read from the cache on every showInterstitial call.
     */
    public static int adsPercentage = 0;
    /**
     * Set by the Facebook ad listener on any load error; from then on showInterstitial always
     * takes the AdMob branch and cacheInterstitialAd no longer loads Facebook ads, since nothing
     * in this class resets it.
     */
    public static boolean facebookAdsError = false;
    /**
     * Wall-clock time in milliseconds before which cacheInterstitialAd skips Facebook reloads; it
     * starts at 0, so the first call always passes.
     */
    public static long timmer = 0;
    /**
     * Reload interval in milliseconds, copied from the cached Facebook ads timer each time
     * cacheInterstitialAd reaches the Facebook step.
     */
    public static long fbTimmer = 0;


    /**
     * Request codes that callers pass to the startActivity helpers and match in onActivityResult;
     * the contact-us value equals the literal that goToIngameContactUs uses.
     */
    public static final int REQUEST_CODE_LOGIN = 6254;
    public static final int REQUEST_CODE_TOPUP = 6255;
    public static final int REQUEST_CODE_TOPUP_ITMECODES = 6256;
    public static final int REQUEST_CODE_TOPUP_RETRY = 6257;
    public static final int REQUEST_CODE_TOPUP_ITMECODES_SELECT = 6258;
    public static final int REQUEST_CODE_CONTACT_US = 7000;
    public static final String BROADCAST_PAYMENT_COMPLETE = "BROADCAST_PAYMENT_COMPLETE";
    /**
     * Created by appRequest for the invite dialog; onActivityResult feeds results to it only once
     * it is non-null.
     */
    public static CallbackManager callbackManager;

    /**
     * Creates the SDK bound to an activity.
     *
     * @param context activity
     */

    public SDK(Activity context) {


        // FLAG_DEBUGGABLE is a bit in ApplicationInfo.flags, so a non-zero AND means the host app
        // is built debuggable.
        SDK.debug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));        //debug build enables logging
        // A weak reference lets the activity be collected; the managers are built from
        // mContext.get(), which returns null once onDestroy has cleared it or the activity is
        // gone.
        mContext = new WeakReference<>(context);
        System.gc();
    }

    /**
     * Log out
     */
    public static boolean logout() {
        // Returns whatever CacheVariable.clear reports, so callers learn whether the stored
        // session data was removed.
        return CacheVariable.clear();
    }

    /**
     * shutdown service
     */
    public static void onTerminate() {
        // analytic_onStop runs first because it reads the context from StaticHolder, which
        // StaticHolder.onDestroy tears down next.
        SDK.analytic_onStop(StaticHolder.getContext());
        StaticHolder.onDestroy();
    }


    /**
     * Sets up the application context and analytics, then refreshes the cached
     * remote settings when they have expired.
     *
     * @param application Extends Application activity
     */
    public static void onCreate(Application application) {
        // Must come first: Res.getString, the Analytics instance and the settings request below
        // all take their context from StaticHolder.
        StaticHolder.setContext(application);

        // The tracker has to exist before analytic_onStart, which does nothing while tracker2 is
        // null.
        tracker2 = GoogleAnalytics.getInstance(StaticHolder.getContext())
                .newTracker(Res.getString("ga_trackingId"));
        tracker2.enableExceptionReporting(true);

        Console.e("NEW JAR v3.3 (2016/8/2)");

        // Sends the opening screen view with a new session flag on the tracker just built.
        analytic_onStart(StaticHolder.getContext());

        GoogleAnalytics.getInstance(StaticHolder.getContext()).getLogger().setLogLevel(0);

        // The remote settings are fetched only when the stored expiry time is earlier than now and
        // a connection exists; otherwise the previously cached values stay in use.
        long magicnum_exp = CacheVariable.getMagicNumberExp();
        if (magicnum_exp < System.currentTimeMillis() && Util.hasConnection()) { //cache expired
            /////////new version checking phase///////////////

            HttpPostObject.HttpResponseCallback callback = new HttpPostObject.HttpResponseCallback() {

                @Override
                public void onHttpResponse(HttpPostObject postObject, String result, int status) {
                    try {

                        // A null result, for example from a failed request, leaves every cached
                        // setting as it was.
                        if (result != null) {
                            JSONObject response = new JSONObject(result);
                            int retcode = response.getInt("err_code");

                            // Only an err_code of 1 applies the reply; any other code is ignored
                            // without logging.
                            if (retcode == 1) {

                                // The flag is reset before AlternateFileChecking runs, so it ends
                                // up true only when that check finds the license folder with the
                                // default APK setting.
                                CacheVariable.setBoolean(CacheVariable.KEY_ALTERNATE_FALSE_FILE_EXISTS, false);
                                Boolean AlternateFile = SDK.AlternateFileChecking();
                                // This version is provisional: the alternate and default branches
                                // at the end overwrite it from the same reply.
                                CacheVariable.setVersionNumber(response.getJSONObject("data").getInt("version_android"));
                                CacheVariable.setMagicNumber(response.getJSONObject("data").getLong("value"));

                                // version_android, value, splash_interval and splash_urls are read
                                // without a has check; if any is missing, getInt or getString
                                // throws JSONException, the catch below ends the update, and
                                // settings already written stay.
                                CacheVariable.setSplashNumber(response.getJSONObject("data").getInt("splash_interval"));
                                CacheVariable.setSplashUrlList(response.getJSONObject("data").getString("splash_urls"));

                                // The optional keys that follow are copied only when present, so
                                // an absent key keeps the value cached by an earlier reply.
                                if (response.getJSONObject("data").has("game_help_url")) {
                                    CacheVariable.setString(CacheVariable.KEY_HELP_URL, response.getJSONObject("data").getString("game_help_url"));
                                }

                                if (response.getJSONObject("data").has("game_website_url")) {
                                    CacheVariable.setString(CacheVariable.KEY_WEBSITE_URL, response.getJSONObject("data").getString("game_website_url"));

                                }

                                if (response.getJSONObject("data").has("game_facebook_login_switch")) {
                                    Console.d("facebook kanat");
                                    CacheVariable.setString(CacheVariable.KEY_FB_LOGIN_SWITCH, response.getJSONObject("data").getString("game_facebook_login_switch"));

                                }

                                if (response.getJSONObject("data").has("game_admob_id")) {
                                    CacheVariable.setString(CacheVariable.KEY_ADMOB_ID, response.getJSONObject("data").getString("game_admob_id"));

                                }

                                if (response.getJSONObject("data").has("game_ads_fb_id")) {
                                    CacheVariable.setString(CacheVariable.KEY_ADS_FB_ID, response.getJSONObject("data").getString("game_ads_fb_id"));

                                }

                                if (response.getJSONObject("data").has("game_contact_us_setting")) {
                                    Console.d("get contact us info");
                                    JSONObject contactus = response.getJSONObject("data").getJSONObject("game_contact_us_setting");
                                    if (contactus.has("contact_fb_id")) {

                                        CacheVariable.setString(CacheVariable.KEY_CONTACT_US_FACEBOOK_ID, contactus.getString("contact_fb_id"));
                                        Console.d("CONTACT US SETTING " + CacheVariable.getString(CacheVariable.KEY_CONTACT_US_FACEBOOK_ID, null));
                                    }
                                    if (contactus.has("contact_email")) {

                                        CacheVariable.setString(CacheVariable.KEY_CONTACT_US_EMAIL, contactus.getString("contact_email"));
                                        Console.d("CONTACT US SETTING " + CacheVariable.getString(CacheVariable.KEY_CONTACT_US_EMAIL, null));
                                    }
                                }


                                // Stored as an integer percentage; showInterstitial compares it
                                // against a random number from 0 up to 100.
                                if (response.getJSONObject("data").has("game_ads_fb_switch_percentage"))
                                {
                                    CacheVariable.setInt(CacheVariable.KEY_ADS_FB_SWITCH_PERCENTAGE, response.getJSONObject("data").getInt("game_ads_fb_switch_percentage"));
                                }


                                // Ad switches are nested in their own object; each key inside is
                                // copied only when present.
                                if (response.getJSONObject("data").has("game_ads_setting")) //ADS TRACK
                                {
                                    JSONObject adssetting = response.getJSONObject("data").getJSONObject("game_ads_setting");
                                    // Each network flag needs its timer key in the same object,
                                    // because getLong throws JSONException when the timer is
                                    // absent and that ends the whole update.
                                    if (adssetting.has("ads_network_wifi")) {
                                        CacheVariable.setBoolean(CacheVariable.KEY_NETWORK_WIFI, adssetting.getBoolean("ads_network_wifi"));
                                        CacheVariable.setLong(CacheVariable.KEY_NETWORK_WIFI_TIMMER, adssetting.getLong("ads_network_wifi_timmer"));

                                    }
                                    if (adssetting.has("ads_network_4g")) {
                                        CacheVariable.setBoolean(CacheVariable.KEY_NETWORK_4G, adssetting.getBoolean("ads_network_4g"));
                                        CacheVariable.setLong(CacheVariable.KEY_NETWORK_4G_TIMMER, adssetting.getLong("ads_network_4g_timmer"));
                                    }
                                    if (adssetting.has("isAdsActive")) {
                                        CacheVariable.setBoolean(CacheVariable.KEY_ADS_ACTIVE, adssetting.getBoolean("isAdsActive"));
                                    }
                                    if (adssetting.has("isFacebookActive")) {
                                        CacheVariable.setBoolean(CacheVariable.KEY_FB_ADS_ACTIVE, adssetting.getBoolean("isFacebookActive"));
                                    }
                                    // Read back by cacheInterstitialAd as the minimum gap in
                                    // milliseconds between Facebook reloads.
                                    if (adssetting.has("ads_type_fb_timmer")) //facebook timmer
                                    {
                                        Console.d("ads track get fb timmer");
                                        CacheVariable.setLong(CacheVariable.KEY_FACEBOOK_ADS_TIMMER, adssetting.getLong("ads_type_fb_timmer"));

                                    }

                                }

                                // With the alternate build active, the alternate version and APK
                                // URL are preferred, each falling back to the default key when the
                                // reply lacks it.
                                if (AlternateFile) {
                                    if (response.getJSONObject("data").has("alternate_version_android")) {
                                        CacheVariable.setVersionNumber(response.getJSONObject("data").getInt("alternate_version_android"));
                                    } else {
                                        CacheVariable.setVersionNumber(response.getJSONObject("data").getInt("version_android"));
                                    }

                                    if (response.getJSONObject("data").has("game_alternate_apk_url")) {
                                        CacheVariable.setString(CacheVariable.KEY_APK_URL, response.getJSONObject("data").getString("game_alternate_apk_url"));
                                    } else {
                                        CacheVariable.setString(CacheVariable.KEY_APK_URL, response.getJSONObject("data").getString("game_apk_url"));
                                    }

                                } else {
                                    // Without the alternate build, the default version is stored
                                    // and the APK URL falls back to an empty string when the reply
                                    // omits it.
                                    CacheVariable.setVersionNumber(response.getJSONObject("data").getInt("version_android"));

                                    if (response.getJSONObject("data").has("game_apk_url")) {
                                        CacheVariable.setString(CacheVariable.KEY_APK_URL, response.getJSONObject("data").getString("game_apk_url"));
                                    } else {
                                        CacheVariable.setString(CacheVariable.KEY_APK_URL, "");
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Any parse error ends the update silently after the stack trace, keeping
                        // the values stored so far.
                        e.printStackTrace();
                    }
                }
            };


            // The request names the game, the device address, the integer app version and the
            // configured alternate APK setting.
            String game = Properties.getGameID();
            String appVersion = Integer.toString(Properties.getAppVersion());
            HttpPostObject post = new HttpPostObject(Properties.getAPITopupSwitchURL(), callback, "");
            post.putParam("game", game);
            // getLocalIpAddress returns null when no non-loopback address is found, and that null
            // is passed as the parameter value.
            post.putParam("ip", getLocalIpAddress());
            post.putParam("appVersion", appVersion);
            post.putParam("otherAPK", Properties.getOtherApk());
            Util.httpPost(post);
        }


    }

    /**
     * Builds the ad objects from cached settings but loads nothing; the first load starts when
     * showInterstitial or an ad close calls cacheInterstitialAd. Nothing happens while the cached
     * ads switch is false, which is also its default before any settings reply.
     */
    public static void initAds(Activity context) {
        boolean adsActive = CacheVariable.getBoolean(CacheVariable.KEY_ADS_ACTIVE, false);
        if (adsActive) {
            Console.d("initAds active");
            if (CacheVariable.getString(CacheVariable.KEY_ADMOB_ID, null) != null) {
                try {
                    // The activity is kept only on this AdMob path, so AdColony mediation in
                    // cacheInterstitialAd is used only after an AdMob ID has been cached.
                    contextAds = context;
                    mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(StaticHolder.getContext());
                    mInterstitialAd.setAdUnitId(CacheVariable.getString(CacheVariable.KEY_ADMOB_ID, null));
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Load the next interstitial.
                            if (!mInterstitialAd.isLoaded() || mInterstitialAd == null) {
                                cacheInterstitialAd();
                            }
                            // Each close also sends an Analytics event, so tracker2 must already
                            // have been built by onCreate.
                            tracker2.send(new HitBuilders.EventBuilder()
                                    .setCategory("admob")
                                    .setAction("closed")
                                    .setValue(1)
                                    .build());
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            tracker2.send(new HitBuilders.EventBuilder()
                                    .setCategory("admob")
                                    .setAction("error")
                                    .setLabel(String.valueOf(errorCode))
                                    .setValue(1)
                                    .build());


                        }

                        @Override
                        public void onAdOpened() {
                            tracker2.send(new HitBuilders.EventBuilder()
                                    .setCategory("admob")
                                    .setAction("opened")
                                    .setValue(1)
                                    .build());
                        }
                    });
                } catch (Exception e) {
                    Console.d("initAds exception " + e);
                }
            }


            // The Facebook interstitial needs both the global ads switch checked above and its own
            // cached switch plus a placement ID.
            boolean fbadsActive = CacheVariable.getBoolean(CacheVariable.KEY_FB_ADS_ACTIVE, false);
            if (fbadsActive) {
                Console.d("initAds fb active");

                if (CacheVariable.getString(CacheVariable.KEY_ADS_FB_ID, null) != null) {

                    try {
                        // The ID default of an empty string is never reached, because this branch
                        // only runs after the cached ID was found non-null.
                        InterstitialAd = new InterstitialAd(StaticHolder.getContext(), CacheVariable.getString(CacheVariable.KEY_ADS_FB_ID, ""));
                        InterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Console.d("facebook ads error  " + adError.getErrorCode() + " " + adError.getErrorMessage() + " " + ad.getPlacementId());
                                int errorTypeValue = adError.getErrorCode();
                                tracker2.send(new HitBuilders.EventBuilder()
                                        .setCategory("Ads")
                                        .setAction("facenook ads")
                                        .setLabel("error " + errorTypeValue)
                                        .setValue(1)
                                        .build());
                                // Raising this flag removes Facebook from both the show choice and
                                // the reload path for the rest of the process.
                                facebookAdsError = true;

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                Console.d("facebook ads close");
                                // Reloading after dismissal goes through cacheInterstitialAd, so
                                // the Facebook reload is still subject to its timer and an AdMob
                                // reload may also start.
                                cacheInterstitialAd();
                            }
                        });
                    } catch (Exception e) {
                        Console.d("fb initAds exception " + e);
                    }


                }
            }
        }
    }

    /**
     * Starts loading whichever interstitials are not ready, subject to the cached switches, and is
     * called from showInterstitial when the chosen ad is not loaded and from the close listeners.
     * Loads are asynchronous, so a later showInterstitial call is the one that can show the
     * result.
     */
    private static void cacheInterstitialAd() {

        boolean adsActive = CacheVariable.getBoolean(CacheVariable.KEY_ADS_ACTIVE, false);

        try {


            if (adsActive) {

                // If initAds never built mInterstitialAd, the AdMob reload is skipped and the
                // Facebook reload that follows still runs.
                if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
                    Console.d("ads track get intersitial ads cache");
                    // With an activity from initAds, AdColony is configured and its mediation
                    // extras are attached to the request; otherwise a plain request is built.
                    if (contextAds != null) {
                        AdColony.configure(contextAds, "",
                                "YOUR_ADCOLONY_APP_ID",
                                "YOUR_ADCOLONY_ZONE_ID"
                        );

                        adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build())
                                .build();
                    } else {
                        adRequest = new AdRequest.Builder().build();

                    }
                    // loadAd returns at once; the ad becomes showable when AdMob finishes, which
                    // showInterstitial checks with isLoaded.
                    mInterstitialAd.loadAd(adRequest);
                }

                boolean fbadsActive = CacheVariable.getBoolean(CacheVariable.KEY_FB_ADS_ACTIVE, false);

                if (fbadsActive) {
                    // Facebook ads are reloaded at most once per configured interval.
                    fbTimmer = CacheVariable.getLong(CacheVariable.KEY_FACEBOOK_ADS_TIMMER, 0);
                    // Example: with a cached timer of 60000 and the current time past timmer,
                    // timmer moves 60000 ms ahead and a load may start; a second call 10 seconds
                    // later skips this block entirely.
                    if (System.currentTimeMillis() > timmer) {
                        timmer = System.currentTimeMillis() + fbTimmer;
                        // No request is made while an ad is already loaded or after an earlier
                        // Facebook error.
                        if (!InterstitialAd.isAdLoaded() && !facebookAdsError)
                        {
                            InterstitialAd.loadAd();
                        }
                    }


                }
            }
        } catch (Exception e) {
            // Exceptions here, including a null Facebook interstitial when only AdMob was built,
            // are logged and the AdMob load already started is kept.
            Console.e("get intersitial ads fail " + e);

        }

    }

    /**
     * Returns true only when show() was called on a loaded interstitial; every other path,
     * including one that starts a load, returns false, so the very first call after initAds
     * normally returns false.
     */
    public static Boolean showInterstitial() {

        Context currentContext = StaticHolder.getContext();
        ConnectivityManager connec =
                (ConnectivityManager) currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null on devices without that network type. Such a type is
        // treated as not connected.
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // isConnectedOrConnecting counts a network that is still connecting, so an ad may be
        // chosen before the connection is fully up.
        boolean is3g = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        boolean isWifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        // A value from 0 up to but not including 100, drawn anew on each call.
        double randomNum = (Math.random() * 100);
        adsPercentage = CacheVariable.getInt(CacheVariable.KEY_ADS_FB_SWITCH_PERCENTAGE, 0);
        Boolean adsActive = CacheVariable.getBoolean(CacheVariable.KEY_ADS_ACTIVE, false);
        Boolean wifiActive = CacheVariable.getBoolean(CacheVariable.KEY_NETWORK_WIFI, false);
        Boolean g3Active = CacheVariable.getBoolean(CacheVariable.KEY_NETWORK_4G, false);
        // Example: with the wifi switch true, the 4G switch false and only mobile data connected,
        // both parts fail and the method returns false without touching any ad. Example split:
        // with a percentage of 30, a draw of 12.5 goes to Facebook and a draw of 47 goes to AdMob;
        // a percentage of 0 always goes to AdMob.
        if (adsActive && ((wifiActive && isWifi) || (g3Active && is3g))) {
            // Facebook ads are picked with the configured percentage, admob otherwise
            if (!facebookAdsError && randomNum - (adsPercentage) < 0 && adsPercentage != 0)
            {

                try {

                    // Only a loaded Facebook ad is shown; otherwise a show_false event is sent and
                    // a reload is requested.
                    if (SDK.InterstitialAd != null && SDK.InterstitialAd.isAdLoaded()) {
                        if (tracker2 != null) {
                            tracker2.send(new HitBuilders.EventBuilder()
                                    .setCategory("Ads")
                                    .setAction("facebook")
                                    .setLabel("show_true")
                                    .setValue(1)
                                    .build());
                        }


                        SDK.InterstitialAd.show();
                        return true;
                    } else {


                        if (tracker2 != null) {
                            tracker2.send(new HitBuilders.EventBuilder()
                                    .setCategory("Ads")
                                    .setAction("facebook")
                                    .setLabel("show_false")
                                    .setValue(1)
                                    .build());
                        }
                        // The method then falls through to return false, so the caller must try
                        // again after the load completes.
                        cacheInterstitialAd();

                    }
                } catch (Exception e) {
                    return false;
                }

            } else {

                try {
                    // AdMob is used when Facebook is not picked, including after a Facebook error;
                    // a missing or unloaded ad triggers a reload and returns false.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        if (tracker2 != null) {
                            tracker2.send(new HitBuilders.EventBuilder()
                                    .setCategory("Ads")
                                    .setAction("Admob")
                                    .setLabel("show_true")
                                    .setValue(1)
                                    .build());
                        }

                        mInterstitialAd.show();
                        return true;

                    } else {

                        cacheInterstitialAd();
                        if (tracker2 != null) {
                            tracker2.send(new HitBuilders.EventBuilder()
                                    .setCategory("Ads")
                                    .setAction("Admob")
                                    .setLabel("show_false")
                                    .setValue(1)
                                    .build());
                        }

                    }
                } catch (Exception e) {
                    Console.d("admob exception " + e);
                    return false;
                }
            }

        }

        // Reached when ads are off, the network type is not allowed, or the picked ad was not
        // ready.
        return false;
    }

    /**
     * Decides whether the alternate build settings apply, returning true for a non-default
     * alternate APK setting, where it also makes sure the license folder exists. With the default
     * setting it returns true only if that folder already exists, and then records the fact in the
     * cache.
     */
    public static Boolean AlternateFileChecking() {

        String dirPath = StaticHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + "license";
        File projDir = new File(dirPath);

        // Any value other than exactly "Default", including null, takes this branch.
        if (!"Default".equals(Properties.getOtherApk())) { //not equals default

            if (!projDir.exists()) {
                projDir.mkdir();
            }

            return true;
        } else {
            // With the default setting, the folder left by an earlier non-default run is what
            // keeps the alternate branch active.
            if (projDir.exists()) {
                CacheVariable.setBoolean(CacheVariable.KEY_ALTERNATE_FALSE_FILE_EXISTS, true);

                return true;
            } else {
                return false;
            }
        }


    }

    /**
     * UUID
     */
    public static String getSessionID() {
        // Returns the same cached token that hasSession and getLastSessionUUID read.
        return CacheVariable.getLastToken();
    }


    /**
     * get google account list array
     *
     * @return arraylist
     */

    public static ArrayList<String> getGoogleAccounts() {
        ArrayList<String> accounts = new ArrayList<>();
        return accounts;
    }

    public static void startActivityForLogin(Activity context, int REQUEST_CODE) {
        // The shorter overloads fill the missing arguments with the all platform and null account
        // data and delegate to the five-argument version.
        SDK.startActivityForLogin(context, REQUEST_CODE, LOGIN_PLATFORM.all, null, null);
    }

    public static void startActivityForLogin(Activity context, int REQUEST_CODE, LOGIN_PLATFORM platform) {
        SDK.startActivityForLogin(context, REQUEST_CODE, platform, null, null);
    }

    public static void startActivityForLogin(Activity context, int REQUEST_CODE, LOGIN_PLATFORM platform, String account) {
        SDK.startActivityForLogin(context, REQUEST_CODE, platform, account, null);
    }

    public static void scheduleNotification(Activity context, long scheduleTime, String id, String title, String message) {
        Console.d("notificaiton - no repeat");
        // Delegates as a one-shot alarm; the repeat interval of 1000 is ignored because repeat is
        // false.
        SDK.scheduleNotification(context, scheduleTime, id, title, message, false, 1000);
    }

    /**
     * Cancels every alarm recorded by scheduleNotification and, when cleardb is true, also empties
     * the stored list; with false the rows remain and a later call cancels them again.
     */
    public static void clearNotification(Activity context, boolean cleardb) {
        Sqlite sqlite = new Sqlite(context);
        AlarmManager as = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each alarm was set with the broadcast PendingIntent scheduleNotification made for its id.
        for (Map<String, String> notification : sqlite.getNotifications()) {
            // The rebuilt intent matches the scheduled one by component and action, and extras are
            // not compared, so it finds the same broadcast; this relies on the stored id being the
            // generated unique ID.
            Intent intent = new Intent(context, LocalNotification.class).setAction(notification.get("id"));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.get("id").hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            as.cancel(pendingIntent);
            // The alarm is removed from AlarmManager and the PendingIntent token itself is
            // cancelled, so no stale copy can fire.
            pendingIntent.cancel();
        }
        if (cleardb) {
            sqlite.clearNotification();
        }
    }

    /**
     * Stores the notification in Sqlite and sets an RTC_WAKEUP alarm that broadcasts to
     * LocalNotification at scheduleTime, in wall-clock milliseconds, once or every repeatTime
     * milliseconds. The id argument is not used for the alarm.
     */
    public static void scheduleNotification(Activity context, long scheduleTime, String id, String title, String message, Boolean repeat, long repeatTime) {

        // Example: scheduleTime 1000, title "A" and message "B" hash the string "1000AB", so
        // scheduling the same three values again yields the same ID.
        String uniqueID = Util.md5(scheduleTime + title + message);


        Intent intent = new Intent(context, LocalNotification.class);
        intent.putExtra("TITLE_KEY", title);
        intent.putExtra("ID_KEY", uniqueID);
        intent.putExtra("TIMESTAMP_KEY", scheduleTime + "");
        intent.putExtra("BODY_KEY", message);
        // Using the ID as the action makes each notification a distinct intent, so different
        // notifications get separate PendingIntents rather than sharing one.
        intent.setAction(uniqueID);


        Sqlite sqlite = new Sqlite(context);
        // The record is what clearNotification later walks to rebuild and cancel each alarm.
        sqlite.insertNotification(scheduleTime, uniqueID, title, message);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The request code is the ID's hashCode, matching what clearNotification computes;
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for the same ID so the new extras
        // are used.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, uniqueID.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // setRepeating keeps firing every repeatTime milliseconds after scheduleTime until
        // cancelled; set fires once.
        if (repeat) {
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, scheduleTime, repeatTime, alarmIntent);

        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, scheduleTime, alarmIntent);
        }
    }


    public static void startActivityForLogin(Activity context, int REQUEST_CODE, LOGIN_PLATFORM platform, String account, String account_info) {
        // The login request travels to IGHelperActivity as the params extra, with the intent flags
        // selecting the login mode; the result comes back through onActivityResult under
        // REQUEST_CODE.
        IGLogin params = new IGLogin();
        params.platform = platform;
        params.account = account;
        params.account_info = account_info;


        Intent intent = new Intent(context, IGHelperActivity.class);
        intent.setFlags(FLAGS.LOGIN);
        intent.putExtra("params", params);
        context.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Opens IGHelperActivity in top-up mode with the purchase details as the params extra; the
     * result returns to the caller's onActivityResult under REQUEST_CODE.
     */
    public static void startActivityForTopup(Activity context, int REQUEST_CODE, long magic_num, String itemcode, String txn_id, String cert, String serverid) {
        Log.e("igsdk","startActivityForTopup");
        // A missing or empty transaction ID is only logged and the top-up still starts.
        if (txn_id == null || "".equals(txn_id)) {
            Log.e("igsdk","order id == null");
        }

        IGTopup params = new IGTopup();


        // The cert argument is carried as the character ID.
        params.character_id = cert;
        params.magic_num = magic_num;
        params.serverid = serverid;
        params.txn_id = txn_id;
        params.itemcode = itemcode;
        // The checkout event is sent before the screen opens, so it is logged even if the top-up
        // is later cancelled.
        SDK.analytic_event(context, "Sales", "IniitateCheckout", itemcode, 1);

        Intent intent = new Intent(context, IGHelperActivity.class);
        intent.setFlags(FLAGS.TOPUP);
        intent.putExtra("params", params);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * No params extra is attached; the TOPUP_RETRY flags alone tell IGHelperActivity to process
     * pending transactions.
     */
    public static void startActivityToProcessPendingTransaction(Activity context, int REQUEST_CODE) {
        Intent intent = new Intent(context, IGHelperActivity.class);
        intent.setFlags(FLAGS.TOPUP_RETRY);
        context.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Like the retry helper, only the intent flags select the item code mode.
     */
    public static void startActivityToGetItemcodes(Activity context, int REQUEST_CODE) {
        Intent intent = new Intent(context, IGHelperActivity.class);
        intent.setFlags(FLAGS.TOPUP_ITEMCODE);
        context.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Builds the same params as startActivityForTopup without an item code and sends no checkout
     * event, since the item is picked in the opened screen.
     */
    public static void startActivityForItemcodesSelection(Activity context, int REQUEST_CODE, long magic_num, String txn_id, String cert, String serverid) {


        IGTopup params = new IGTopup();


        params.character_id = cert;
        params.magic_num = magic_num;
        params.serverid = serverid;
        params.txn_id = txn_id;

        Intent intent = new Intent(context, IGHelperActivity.class);
        intent.setFlags(FLAGS.TOPUP_ITEMCODE_SELECT);
        intent.putExtra("params", params);
        context.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * GA start
     *
     * @param context (Application)
     */
    public static void analytic_onStart(Context context) {

        // Skipped entirely when onCreate has not built the tracker; automatic activity tracking is
        // turned off so screens are reported only through the helpers below.
        if (tracker2 != null) {
            tracker2.enableAdvertisingIdCollection(true);
            tracker2.enableAutoActivityTracking(false);

            tracker2.setScreenName("Start");
            tracker2.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
        }
    }

    /**
     * GA stop
     *
     * @param context (Application)
     */
    public static void analytic_onStop(Context context) {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
        Tracker t = ga.newTracker(Res.getString("ga_trackingId"));
    }

    /**
     * GA screen start
     *
     * @param context activity
     * @param name    (screen name)
     */
    public static void analytic_screenStart(Activity context, String name) {
        // Uses tracker2 without a null check, so it throws if onCreate has not run; the name set
        // here stays on the tracker for later hits.
        tracker2.setScreenName(name);
        tracker2.send(new HitBuilders.ScreenViewBuilder().build());
        lastScreen = name;

    }

    public static void analytic_screenEnd(Activity context, String name) {
        // Only a name equal to the last started screen sends a second screen view; lastScreen is
        // not reset, so repeated end calls each send one.
        if (name.equals(lastScreen)) //compare
        {
            tracker2.setScreenName(name);
            tracker2.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * GA exception (thread) log
     *
     * @param context  (Application)
     * @param threadName
     * @param e          (Exception)
     * @param isFatal
     */
    @Deprecated
    public static void analytic_exception(Context context, String threadName, Exception e, boolean isFatal) {

        // Uses tracker2 without a null check; the description joins the thread name and the
        // exception's toString.
        tracker2.send(new HitBuilders.ExceptionBuilder()
                .setDescription(threadName + " " + e)
                .setFatal(isFatal)
                .build());


    }

    /**
     * GA event
     *
     * @param activity
     * @param category event category
     * @param action   action name
     * @param label    event label
     * @param value    event value
     */
    public static void analytic_event(Activity activity, String category, String action, String label, long value) {
        // Sends nothing before onCreate has built the tracker.
        if (tracker2 != null) {
            tracker2.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }

    }

    /**
     * GA timing
     *
     * @param activity
     * @param category  event category
     * @param loadtime  load time
     * @param name
     * @param label     event label
     */
    public static void analytic_timing(Activity activity, String category, long loadtime, String name, String label) {
        if (tracker2 != null) {

            // loadtime goes into the timing value and name into the timing variable.
            tracker2.send(new HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setValue(loadtime)
                    .setVariable(name)
                    .setLabel(label)
                    .build());
        }

    }

    /**
     * GA purchase
     *
     * @param activity
     * @param orderID       order id
     * @param currencyCode  currencycode
     * @param itemcode      itemcode
     * @param price         price
     * @param paymentMethod payment method
     */
    public static void analytic_purchases(Activity activity, String orderID, String currencyCode, String itemcode, double price, String paymentMethod) {
        if (tracker2 != null) {
            // The currency code is upper-cased once and reused by both hits; a null code throws
            // here.
            String currency = currencyCode.toUpperCase();

            // The revenue hit carries the full price with tax and shipping fixed at 0.
            tracker2.send(new HitBuilders.TransactionBuilder()
                    .setTransactionId(orderID)
                    .setAffiliation(paymentMethod)
                    .setRevenue(price)
                    .setTax(0)
                    .setShipping(0)
                    .setCurrencyCode(currency)
                    .build());


            // One item hit with quantity 1 and the item code as the SKU is tied to the same order
            // ID.
            tracker2.send(new HitBuilders.ItemBuilder()
                    .setTransactionId(orderID)
                    .setName("Product: " + itemcode)
                    .setSku(itemcode)
                    .setCategory("Game")
                    .setPrice(price)
                    .setQuantity(1)
                    .setCurrencyCode(currency)
                    .build());

            // The same purchase is also sent as an enhanced ecommerce product action attached to a
            // screen view.
            Product product = new Product()
                    .setId(itemcode)
                    .setQuantity(1);

            ProductAction productAction = new ProductAction("purchase")
                    .setTransactionId(orderID)
                    .setTransactionAffiliation(paymentMethod)
                    .setTransactionRevenue(price);


            // Attach these objects to a screenview hit and send it off.
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(product)
                    .setProductAction(productAction);
            // The screen name stays set on the tracker, so later hits report "transaction" until
            // another screen name is set.
            tracker2.setScreenName("transaction");
            tracker2.send(builder.build());
        } else {
            // Without a tracker no purchase data is sent; only a log line is written.
            Console.e("SDK");
        }


    }


    /**
     * GA in-app purchase
     *
     * @param itemcode itemcode
     * @param price    price
     */
    public static void analytic_purchase(String itemcode, double price) {

        // Uses tracker2 without a null check, and the cast drops the fraction, so a price of 4.99
        // is sent as 4.
        tracker2.send(new HitBuilders.EventBuilder()
                .setCategory("Sales")
                .setAction("PurchaseCompleted")
                .setLabel(itemcode)
                .setValue((long) price)
                .build());


    }

    public static void analytic_purchase_wallet(Intent PurchaseData, Bundle purchaseResult) {

    }

    public static void analytic_purchase_show() {
    }


    public static void analytic_purchase_cancelled(String orderId, double price, int response) {
        if (tracker2 != null) {
            // The cancelled event carries the order ID as its label and a fixed value of 1; price
            // and response are not sent.
            tracker2.send(new HitBuilders.EventBuilder()
                    .setCategory("Sales")
                    .setAction("PURCHASE_CANCELLED")
                    .setLabel(orderId)
                    .setValue(1)
                    .build());
        }

    }


    public static void analytic_purchase_initiated(String sku, double price) {
        // price is boxed and never null here, so fb_event logs the event with a value and no extra
        // properties.
        fb_event("purchase_initiated", price, null);

    }


    public static void fb_event(String eventName, Double price, Bundle property) {
        // The Facebook SDK is initialized on every call and a new logger is built for the
        // configured app ID.
        FacebookSdk.sdkInitialize(StaticHolder.getContext());
        AppEventsLogger logger = AppEventsLogger.newLogger(StaticHolder.getContext(), Properties.getFacebookAppID());

        // Picks the logEvent overload from which of price and property are null; each of the four
        // combinations is covered.
        if (price == null && property == null) {
            //log event without value
            logger.logEvent(eventName);
        } else if (price != null && property == null) {
            //log event with value (price), no property
            logger.logEvent(eventName, price.doubleValue());
        } else if (price == null && property != null) {
            //log event with only property (Bundle)
            logger.logEvent(eventName, property);
        } else if (price != null && property != null) {
            //log event with value (price) and property (Bundle)
            logger.logEvent(eventName, price.doubleValue(), property);
        }
    }


    /**
     * 1. session uuid
     */
    public boolean hasSession() {

        // Any non-null cached token counts as a session.
        boolean isSession = false;
        if (CacheVariable.getLastToken() != null) {
            isSession = true;
        }

        return isSession;
    }

    /**
     * 2.last session uuid
     */
    public String getLastSessionUUID() {
        return CacheVariable.getLastToken();
    }

    /**
     * 3.initiant topup manager
     */
    public IGTopupManager getTopupManager(IGTopupManagerCallback callback) {
        // One top-up manager per SDK instance: the first call builds it with the current activity,
        // and later calls only swap the callback, keeping the original activity.
        if (topupManager == null) {
            topupManager = new IGTopupManager(mContext.get(), callback);
        } else {
            topupManager.setCallback(callback);
        }
        return topupManager;
    }

    /**
     * 4.initiant login manager
     */
    public IGAuthManager getAuthManager(IGAuthManagerCallback callback) {
        // Same lazy pattern as the top-up manager, including keeping the activity from the first
        // call.
        if (authManager == null) {
            authManager = new IGAuthManager(mContext.get(), callback);
        } else {
            authManager.setCallback(callback);
        }
        return authManager;

    }

    /**
     * Releases the activity reference and the topup manager.
     */
    public void onDestroy() {


        // Clearing the weak reference means managers created after this point receive a null
        // activity.
        mContext.clear();
        if (topupManager != null) {
            topupManager.onDestroy();
        }
    }



    /**
     * Every result is passed to all three receivers without filtering by request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (topupManager != null) {
            topupManager.onActivityResult(requestCode, resultCode, data);
        }
        if (authManager != null) {
            authManager.onActivityResult(requestCode, resultCode, data);
        }

        if (callbackManager != null) {
            Console.d("facebook friend checking");
            callbackManager.onActivityResult(requestCode, resultCode, data);

        }
    }

    public static enum SCREENS {
        SDK_LOGIN,
        SDK_TOPUP
    }

    /**
     * all is the value the shorter startActivityForLogin overloads send.
     */
    public static enum LOGIN_PLATFORM {
        fb, google, email, device, all;
    }

    public static void appRequest(Activity context) {
        // Initializes the Facebook SDK with the configured app ID before any dialog is built.
        FacebookSdk.sdkInitialize(context);
        FacebookSdk.setApplicationId(Properties.getFacebookAppID()); //fb
        // A fresh callback manager replaces the static one, and onActivityResult routes the dialog
        // result to it.
        callbackManager = CallbackManager.Factory.create();

        String AppURl = "https://fb.me/" + Properties.getFacebookAppID();
        String previewImageUrl = "https://lh3.googleusercontent.com/1giXLBxakLvbWQwGcB80Xf_Mx8Be71MBxeaB7xaz53DkoEYzjylZEVSpPP88wVDxnZ0=h900-rw";
        // Nothing is shown, and no callback is registered, when the invite dialog cannot be shown
        // on this device.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(AppURl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            AppInviteDialog appInviteDialog = new AppInviteDialog(context);

            // The callback only logs success or error; a cancel does nothing.
            appInviteDialog.registerCallback(callbackManager,
                    new FacebookCallback<AppInviteDialog.Result>() {
                        @Override
                        public void onSuccess(AppInviteDialog.Result result) {

                            Log.d("Invitation", "Invitation Sent Successfully");
                        }

                        @Override
                        public void onCancel() {
                            // Do nothing
                        }

                        @Override
                        public void onError(FacebookException e) {
                            Log.d("Invitation", "Error Occured");
                        }
                    });


            appInviteDialog.show(content);

        }
    }

    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            // The uri argument is used as a package name; getApplicationInfo throws
            // NameNotFoundException when that package is not installed, which maps to false.
            pm.getApplicationInfo(uri, 0);
            app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static void toFanPage() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the intent is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(CacheVariable.getString(CacheVariable.KEY_WEBSITE_URL, "http://www.game-portal.example")));
        StaticHolder.getContext().startActivity(intent);

    }

    public static void toPlayStore() {

        // Tries the store app's market scheme first; when no app handles it, the same listing
        // opens as a web page.
        String url = "market://details?id=" + StaticHolder.getContext().getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StaticHolder.getContext().startActivity(intent);
        } catch (ActivityNotFoundException anfe) {

            // This fallback has no handler of its own, so an ActivityNotFoundException here
            // reaches the caller.
            String weburl = "http://play.google.com/store/apps/details?id=" + StaticHolder.getContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StaticHolder.getContext().startActivity(intent);
        }
    }

    public static void shortcutbadger() {
        // Increments the stored badge count and shows the new value; for example a stored 2
        // becomes 3.
        int badgeCount = CacheVariable.getInt(CacheVariable.KEY_SHORTCUT_BADGE, 0);

        badgeCount++;
        CacheVariable.setInt(CacheVariable.KEY_SHORTCUT_BADGE, badgeCount);
        ShortcutBadger.with(StaticHolder.getContext()).count(badgeCount);
    }

    public static void clearshortcutBadger() {
        // Resets the stored count as well, so the next shortcutbadger call shows 1.
        CacheVariable.setInt(CacheVariable.KEY_SHORTCUT_BADGE, 0);
        ShortcutBadger.with(StaticHolder.getContext()).count(0);
    }

    public static String getLocalIpAddress() {
        try {
            // Walks every network interface and each of its addresses in enumeration order.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first non-loopback address wins, whether IPv4 or IPv6, depending on the
                    // order the system lists them.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        // Reached when only loopback addresses exist or an exception was logged.
        return null;
    }


    public static void messenger(Activity context, String gmId) {
        Uri uri = Uri.parse("fb-messenger://user/");
        // gmId must be a decimal number; Long.parseLong throws NumberFormatException otherwise,
        // before anything is started.
        uri = ContentUris.withAppendedId(uri, Long.parseLong(gmId));
        Intent msg = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(msg);

        } catch (ActivityNotFoundException anfe) {
            try {
                // Without a messenger app, the store page of that app is opened instead; if that
                // also fails, a short toast is shown.
                context.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.orca")));
            } catch (android.content.ActivityNotFoundException anfe2) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }

    }


    public static void sendEmail(Activity context, String emailId) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the subject and
        // body are prefilled.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", emailId, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Game .....");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "This is to inform you");
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));

    }


    public static void goToIngameContactUs(Activity context) {
        Intent intent = new Intent(context, InGameContactUs.class);
        // The literal 7000 equals REQUEST_CODE_CONTACT_US, so the caller can match the result
        // under that constant.
        context.startActivityForResult(intent, 7000);

    }
}
