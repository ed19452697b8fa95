/*
 * Persists the SDK's settings and cached server data as key/value pairs in one SharedPreferences
 * file, exposed through static methods so any code can read or write them without holding a
 * reference. The typed getters and setters open the file afresh through getSharePreferences and
 * commit each write synchronously. The named accessors wrap them with a fixed key and default. The
 * server list, item code list and magic number are stored together with an expiry timestamp
 * fifteen minutes after the write, for callers to compare against the clock. The public key
 * constants serve callers that use the typed methods directly.
 */
package com.beltania.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.beltania.common.app.StaticHolder;

public class CacheVariable {
    
    /**
     * Name of the preferences file. Changing it leaves every earlier value behind in the old file,
     * unread.
     */
    public static final String PREFERENCE = "com.valsanex.sdk";
    
    /**
     * These keys are reachable only through the named accessors below. What is stored is each
     * string value, not the field name.
     */
    private static String KEY_LAST_USE_EMAIL        = "KEY_LAST_USE_EMAIL";
    private static String KEY_LASTUID_TYPE          = "KEY_LASTUID_TYPE";
    private static String KEY_TOKEN                 = "KEY_TOKEN";
    private static String KEY_LASTUID_INFO          = "KEY_LASTUID_INFO";
    private static String KEY_SERVERLIST            = "KEY_SERVERLIST";
    private static String KEY_SERVERLIST_EXP        = "KEY_SERVERLIST_EXP";
    private static String KEY_MAGICNUMBER           = "KEY_MAGICNUMBER";
    private static String KEY_VERSIONCNUMBER        = "KEY_VERSIONCNUMBER";
    private static String KEY_MAGICNUMBER_EXP       = "KEY_MAGICNUMBER_EXP";
    private static String KEY_ITEMCODELIST          = "KEY_ITEMCODELIST";
    private static String KEY_ITEMCODELIST_EXP      = "KEY_ITEMCODELIST_EXP";
    private static String KEY_LAST_ACCOUNT          = "KEY_LAST_ACCOUNT";
    private static String KEY_HAS_TIE               = "KEY_HAS_TIE";
    private static String KEY_HAS_GUEST_ACCOUNT     = "KEY_HAS_GUEST_ACCOUNT";
    private static String KEY_LOGIN_COUNT           = "KEY_LOGIN_COUNT";
    private static String KEY_SPLASH_MAGIC_NUMBER   = "KEY_SPLASH_MAGIC_NUMBER";
    private static String KEY_SPLASH_URLS           = "KEY_SPLASH_URLS";
    private static String KEY_GCM_RECIPIENT_ID      = "KEY_GCM_RECIPIENT_ID";
    private static String KEY_GCM_RECIPIENT_VERSION = "KEY_GCM_RECIPIENT_VERSION";
    
    /**
     * Keys for callers of the typed getters and setters. Some values differ from their field
     * names; for example, KEY_NETWORK_4G_TIMMER is stored as "KEY_NETWORK_4GTIMMER". Renaming a
     * field keeps saved data, but editing a string leaves old entries unread.
     */
    public static String KEY_HELP_URL                   = "KEY_HELP_URL";
    public static String KEY_WEBSITE_URL                = "KEY_WEBSITE_URL";
    public static String KEY_APK_URL                    = "KEY_APK_URL";
    public static String KEY_FB_READ_PERMISSION         = "KEY_FB_READ_PERMISSION";
    public static String KEY_FB_WRITE_PERMISSION_TOKEN  = "KEY_FB_WRITE_PERMISSION_TOKEN";
    public static String KEY_FB_WRITE_PERMISSION_TOKEN_EXP = "KEY_FB_WRITE_PERMISSION_TOKEN_EXP";
    public static String KEY_MQTT_CLIENTID              = "KEY_MQTT_CLIENTID";
    public static String KEY_ALTERNATE_FALSE_FILE_EXISTS = "KEY_ALTERNATE_FALSE_FILE_EXISTS";
    public static String KEY_SOURCE                     = "KEY_SOURCE";
    public static String KEY_SHORTCUT_BADGE             = "KEY_SHORTCUT_BADGE";
    public static String KEY_ADMOB_ID                   = "KEY_ADMOB_ID";
    public static String KEY_SIM_STATE                  = "KEY_SIM_STATE";
    public static String KEY_FB_LOGIN_SWITCH            = "KEY_FB_LOGIN_SWITCH";
    public static String KEY_ADS_FB_ID                  = "KEY_ADS_FB_ID";
    public static String KEY_ADS_FB_SWITCH_PERCENTAGE   = "KEY_ADS_FB_SWITCH_PERCENTAGE";
    public static String KEY_FACEBOOK_ADS_TIMMER        = "KEY_FACEBOOK_ADS_TIMMER";
    public static String KEY_NETWORK_WIFI               = "KEY_NETWORK_WIFI";
    public static String KEY_NETWORK_4G                 = "KEY_NETWORK_4G";
    public static String KEY_NETWORK_WIFI_TIMMER        = "KEY_NETWORK_WIFI_TIMMER";
    public static String KEY_NETWORK_4G_TIMMER          = "KEY_NETWORK_4GTIMMER";
    public static String KEY_CONTACT_US_FACEBOOK_ID     = "KEY_FACEBOOK_CONTACT_US_ID";
    public static String KEY_CONTACT_US_EMAIL           = "KEY_CONTACT_US_EMAIL";
    public static String KEY_ADS_ACTIVE                   = "KEY_ADS_ACTIVE";
    public static String KEY_FB_ADS_ACTIVE                   = "KEY_FB_ADS_ACTIVE";
    
    /**
     * Fifteen minutes in milliseconds: 60 * 15 = 900 seconds, times 1000 = 900,000 ms. Setters
     * that stamp an expiry add this to the current time.
     */
    private static long CACHE_TIME = (60 * 15) * 1000;
    
    /**
     * Looked up again on every read and write, so StaticHolder.getContext() must return a usable
     * context at each call.
     */
    private static SharedPreferences getSharePreferences() {
        int mode = Context.MODE_PRIVATE;
        // Above API level 8 the file is opened with MODE_MULTI_PROCESS, so the platform rereads it
        // when another process of the app has changed it. Older versions use MODE_PRIVATE.
        if (Build.VERSION.SDK_INT > 8) {
            mode = Context.MODE_MULTI_PROCESS;
        }
        
        return StaticHolder.getContext().getSharedPreferences(PREFERENCE, mode);
    }
    
    /**
     * Clear every thing in shared preferences.
     */
    public static boolean clear() {
        SharedPreferences sharePreferences = getSharePreferences();
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.clear();
        // Returns the result of commit, true when the emptied file was written. Afterwards every
        // getter returns its default until something is set again.
        return editor.commit();
    }
    
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sharePreferences = getSharePreferences();
        return sharePreferences.getBoolean(key, defaultValue);
    }
    
    public static void setBoolean(String key, boolean value) {
        SharedPreferences sharePreferences = getSharePreferences();
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread. This setter and the other typed
        // setters drop its success flag.
        editor.commit();
    }
    
    public static int getInt(String key, int defaultValue) {
        SharedPreferences sharePreferences = getSharePreferences();
        return sharePreferences.getInt(key, defaultValue);
    }
    
    public static void setInt(String key, int value) {
        SharedPreferences sharePreferences = getSharePreferences();
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static long getLong(String key, long defaultValue) {
        SharedPreferences sharePreferences = getSharePreferences();
        return sharePreferences.getLong(key, defaultValue);
    }
    
    public static void setLong(String key, long value) {
        SharedPreferences sharePreferences = getSharePreferences();
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    
    public static String getString(String key, String defaultValue) {
        SharedPreferences sharePreferences = getSharePreferences();
        return sharePreferences.getString(key, defaultValue);
    }
    
    public static void setString(String key, String value) {
        // A null value is ignored rather than removing the key, so the previous string stays
        // stored and no setter here can erase a string.
        if (value == null)
            return;
        
        SharedPreferences sharePreferences = getSharePreferences();
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    public static int getGCMRecipientVersion() {
        // 0 means no version has been stored yet.
        return getInt(KEY_GCM_RECIPIENT_VERSION, 0);
    }
    
    public static void setGCMRecipientVersion(int version) {
        setInt(KEY_GCM_RECIPIENT_VERSION, version);
    }
    
    public static String getGCMRecipientID() {
        // An empty string means no ID has been stored. Because setString ignores null, a stored ID
        // can only be replaced by another non-null string.
        return getString(KEY_GCM_RECIPIENT_ID, "");
    }
    
    public static void setGCMRecipientID(String id) {
        setString(KEY_GCM_RECIPIENT_ID, id);
    }
    
    public static String getLastUseEmail() {
        return getString(KEY_LAST_USE_EMAIL, "");
    }
    
    public static void setLastUseEmail(String value) {
        setString(KEY_LAST_USE_EMAIL, value);
    }
    
    public static boolean getHasGuestAccount() {
        return getBoolean(KEY_HAS_GUEST_ACCOUNT, false);
    }
    
    /**
     * Only ever stores true, and within this class only clear() resets it.
     */
    public static void setHasGuestAccount() {
        setBoolean(KEY_HAS_GUEST_ACCOUNT, true);
    }
    
    public static String getSplashUrlList() {
        // null until a list has been stored.
        return getString(KEY_SPLASH_URLS, null);
    }
    
    public static void setSplashUrlList(String json) {
        setString(KEY_SPLASH_URLS, json);
    }
    
    public static int getSplashNumber() {
        return getInt(KEY_SPLASH_MAGIC_NUMBER, 0);
    }
    
    public static void setSplashNumber(int splash) {
        setInt(KEY_SPLASH_MAGIC_NUMBER, splash);
    }
    
    public static int getLoginCount() {
        return getInt(KEY_LOGIN_COUNT, 0);
    }
    
    public static void setLoginCount() {
        // Adds one to the stored count: from the default 0 the first call stores 1 and the next
        // stores 2.
        int count = getLoginCount() + 1;
        setInt(KEY_LOGIN_COUNT, count);
    }
    
    public static int getVersionNumber() {
        return getInt(KEY_VERSIONCNUMBER, 0);
    }
    
    public static void setVersionNumber(final int version) {
        setInt(KEY_VERSIONCNUMBER, version);
    }
    
    public static boolean getHasTie() {
        return getBoolean(KEY_HAS_TIE, false);
    }
    
    /**
     * A one-way flag like setHasGuestAccount, reset only by clear().
     */
    public static void setHasTie() {
        setBoolean(KEY_HAS_TIE, true);
    }
    
    public static long getMagicNumberExp() {
        // 0 when the magic number has never been set, which is earlier than any current time in
        // milliseconds.
        return getLong(KEY_MAGICNUMBER_EXP, 0);
    }
    
    private static void setMagicNumberExp(final long timestamp) {
        setLong(KEY_MAGICNUMBER_EXP, timestamp);
    }
    
    public static long getMagicNumber() {
        return getLong(KEY_MAGICNUMBER, 0);
    }
    
    public static void setMagicNumber(final long magicnum) {
        setLong(KEY_MAGICNUMBER, magicnum);
        // The expiry is stamped right after the value. A call at 1,000,000 ms stores an expiry of
        // 1,900,000 ms.
        setMagicNumberExp(System.currentTimeMillis() + CACHE_TIME);
    }
    
    public static long getItemCodeListExp() {
        return getLong(KEY_ITEMCODELIST_EXP, 0);
    }
    
    private static void setItemCodeListExp(final long timestamp) {
        setLong(KEY_ITEMCODELIST_EXP, timestamp);
    }
    
    public static long getServerListExp() {
        return getLong(KEY_SERVERLIST_EXP, 0);
    }
    
    /**
     * Public, unlike the other expiry setters, so callers can move the server list expiry without
     * rewriting the list.
     */
    public static void setServerListExp(final long timestamp) {
        setLong(KEY_SERVERLIST_EXP, timestamp);
    }
    
    public static String getItemCodeList() {
        return getString(KEY_ITEMCODELIST, null);
    }
    
    public static void setItemCodeList(final String json) {
        setString(KEY_ITEMCODELIST, json);
        // If json is null, setString keeps the old list, but the expiry is still pushed fifteen
        // minutes ahead.
        setItemCodeListExp(System.currentTimeMillis() + CACHE_TIME);
    }
    
    public static String getServerList() {
        return getString(KEY_SERVERLIST, null);
    }
    
    public static void setServerList(final String json) {
        setString(KEY_SERVERLIST, json);
        // As with the item code list, a null json keeps the old server list while its expiry is
        // refreshed.
        setServerListExp(System.currentTimeMillis() + CACHE_TIME);
    }
    
    public static void setLastUseUIDAccount(String account) {
        setString(KEY_LAST_ACCOUNT, account);
    }
    
    public static void setLastUseUIDType(final String type) {
        setString(KEY_LASTUID_TYPE, type);
    }
    
    public static void setLastUseUIDInfo(final String info) {
        setString(KEY_LASTUID_INFO, info);
    }
    
    public static void setCacheToken(final String pToken) {
        setString(KEY_TOKEN, pToken);
    }
    
    /**
     * The last-used account, type, info and token all default to null when never stored.
     */
    public static String getLastUseUIDAccount() {
        return getString(KEY_LAST_ACCOUNT, null);
    }
    
    public static String getLastToken() {
        return getString(KEY_TOKEN, null);
    }
    
    public static String getLastUseUIDType() {
        return getString(KEY_LASTUID_TYPE, null);
    }
    
    public static String getLastUseUIDInfo() {
        return getString(KEY_LASTUID_INFO, null);
    }
    
    /**
     * Stored under KEY_CONTACT_US_FACEBOOK_ID, whose string value is "KEY_FACEBOOK_CONTACT_US_ID".
     */
    public static void setFacebookGmId(final String value) {
        setString(KEY_CONTACT_US_FACEBOOK_ID, value);
    }
    
    public static String getFacebookGmId() {
        return getString(KEY_CONTACT_US_FACEBOOK_ID, null);
    }
    
    public static void setContactusEmail(final String value) {
        setString(KEY_CONTACT_US_EMAIL, value);
    }
    
    public static String getContactusEmail() {
        return getString(KEY_CONTACT_US_EMAIL, null);
    }
}
