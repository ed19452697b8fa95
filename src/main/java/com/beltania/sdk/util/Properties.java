/*
 * Every getter goes through get, which reads the asset under the class lock on first use and then
 * serves keys from memory. The URL getters append a fixed path to service.url.
 */
package com.beltania.sdk.util;

import com.beltania.common.app.StaticHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's settings: the game's id, app version, Facebook app id and the service's URLs, read
 * once from the sdk.properties asset shipped with the app.
 */
public class Properties {
	private static java.util.Properties settings;

	private static synchronized String get(String key) {
		// The file is read into a local and stored only after a full read, so a failed load leaves
		// settings null and the next call tries again.
		if (settings == null) {
			java.util.Properties loaded = new java.util.Properties();
			try {
				InputStream in = StaticHolder.getContext().getAssets().open("sdk.properties");
				loaded.load(in);
				in.close();
			} catch (IOException e) {
				// A missing asset is a hard error, so every getter throws instead of returning
				// defaults.
				throw new IllegalStateException("sdk.properties missing from the app's assets", e);
			}
			settings = loaded;
		}
		// A key that is absent from the file gives null.
		return settings.getProperty(key);
	}

	private static String url(String path) {
		// Plain concatenation: a trailing slash on service.url gives a double slash, and a missing
		// service.url gives "null" followed by the path.
		return get("service.url") + path;
	}

	public static String getGameID() {
		return get("game.id");
	}

	public static int getAppVersion() {
		// Throws NumberFormatException when app.version is missing or is not an integer.
		return Integer.parseInt(get("app.version"));
	}

	public static String getOtherApk() {
		return get("other.apk");
	}

	public static String getFacebookAppID() {
		return get("facebook.app.id");
	}

	public static String getAPITopupSwitchURL() {
		return url("/settings");
	}

	public static String getAPITopupListURL() {
		return url("/topup/list");
	}

	public static String getAPITopupURL() {
		return url("/topup/complete");
	}

	public static String getAPITopupReportURL() {
		return url("/topup/report");
	}

	public static String getAPILoginURL() {
		return url("/login");
	}

	public static String getAPIRegisterURL() {
		return url("/register");
	}

	public static String getTrackURL() {
		return url("/track");
	}
}
