package com.beltania.sdk.callback;

import com.beltania.sdk.auth.IGAuthPlatform;

import java.io.Serializable;

/** Told when a login platform has signed a player in (status 1, with the session id) or failed. */
public interface IGAuthManagerCallback extends Serializable {
	/**
	 * Serializable, so a callback can travel in an intent.
	 */
	void onConnected(IGAuthPlatform platform, String uid, int status, Boolean newuser);
}
