/*
 * Creates each login platform on its first request and keeps it in an EnumMap keyed by type, so
 * later requests in the same activity reuse it. A new callback is pushed to every platform already
 * made, and platforms made later receive it when they are constructed. Activity results are passed
 * to every platform created so far.
 */
package com.beltania.sdk;

import android.app.Activity;
import android.content.Intent;

import com.beltania.common.util.Util;
import com.beltania.sdk.auth.FacebookPlatform;
import com.beltania.sdk.auth.GooglePlatform;
import com.beltania.sdk.auth.IGAuthPlatform;
import com.beltania.sdk.callback.IGAuthManagerCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/** The login platforms of one activity; activity results go to each of them. */
public class IGAuthManager {
	private final Activity mContext;
	private IGAuthManagerCallback mCallback;
	/**
	 * EnumMap iterates in the enum's declaration order, and that is the order in which platforms
	 * receive activity results.
	 */
	private final Map<SDK.LOGIN_PLATFORM, IGAuthPlatform> mPlatforms = new EnumMap<>(SDK.LOGIN_PLATFORM.class);

	IGAuthManager(Activity context, IGAuthManagerCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	public void setCallback(IGAuthManagerCallback callback) {
		mCallback = callback;
		// Platforms made before this call would otherwise keep the old callback, while those made
		// later read mCallback.
		for (IGAuthPlatform platform : mPlatforms.values()) {
			platform.setCallback(callback);
		}
	}

	public IGAuthPlatform getPlatform(SDK.LOGIN_PLATFORM type) {
		IGAuthPlatform platform = mPlatforms.get(type);
		if (platform == null) {
			switch (type) {
				case fb:
					platform = new FacebookPlatform(mContext, mCallback);
					break;
				case google:
					platform = new GooglePlatform(mContext, mCallback);
					break;
				case email:
					platform = new EmailPlatform(mContext, mCallback);
					break;
				// Any type without its own case, including device, gets a DevicePlatform, which is
				// cached under the type that was requested.
				default:
					platform = new DevicePlatform(mContext, mCallback);
			}
			mPlatforms.put(type, platform);
		}
		return platform;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IGAuthPlatform platform : mPlatforms.values()) {
			platform.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Email and password: connect(email, password) logs in, connect(email, password, "register") registers. */
	static class EmailPlatform extends IGAuthPlatform {
		EmailPlatform(Activity context, IGAuthManagerCallback callback) {
			super(context, callback, SDK.LOGIN_PLATFORM.email);
		}

		@Override
		protected void _connect(String... logininfo) {
			// A third element of any value marks a registration. At least two elements are needed,
			// otherwise reading index 1 throws.
			mRegister = logininfo.length > 2;
			mAccountName = logininfo[0];
			try {
				// The email and password go to validate as one JSON string, and a JSON error
				// reaches the callback as ERR_INPUT_NULL with no uid.
				validate(new JSONObject().put("email", logininfo[0]).put("password", logininfo[1]).toString());
			} catch (JSONException e) {
				mCallback.onConnected(this, null, ERR.ERR_INPUT_NULL, null);
			}
		}
	}

	/** Play now: the device itself is the account. */
	static class DevicePlatform extends IGAuthPlatform {
		DevicePlatform(Activity context, IGAuthManagerCallback callback) {
			super(context, callback, SDK.LOGIN_PLATFORM.device);
		}

		@Override
		protected void _connect(String... logininfo) {
			// The id from Util.generateDeviceID is the whole credential, and logininfo is ignored.
			validate(Util.generateDeviceID());
		}
	}
}
