/*
 * Shared base for login platforms: a subclass obtains a platform token in _connect and passes it
 * to validate, which posts it with the game id, device id and bind flag to the login or register
 * URL. The reply comes back to onHttpResponse. On err_code 1 with a sessionid, it stores the
 * session and last-used account details in CacheVariable and reports status 1 to mCallback; every
 * other outcome reports an error status. connect and bind differ only in mBind, which they set
 * before _connect because validate and onHttpResponse read it later. New users with a stored
 * source also trigger a tracking post whose reply is only logged.
 */
package com.beltania.sdk.auth;

import android.app.Activity;
import android.content.Intent;

import com.beltania.common.util.CacheVariable;
import com.beltania.common.util.Console;
import com.beltania.common.util.HttpPostObject;
import com.beltania.common.util.HttpPostObject.HttpResponseCallback;
import com.beltania.common.util.Util;
import com.beltania.sdk.SDK;
import com.beltania.sdk.callback.IGAuthManagerCallback;
import com.beltania.sdk.util.Properties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IGAuthPlatform implements HttpPostObject.HttpResponseCallback, Serializable
{
	/**
	 * Both fields are transient, so a deserialized instance has null for each until they are set
	 * again; setCallback covers the callback.
	 */
	protected transient Activity mContext = null;
	protected transient IGAuthManagerCallback mCallback = null;
	protected String mGAMEID = null;
	protected SDK.LOGIN_PLATFORM mPlatform = null;
	/**
	 * True for bind and false for connect; it is sent as the "bind" parameter and, when true,
	 * marks the account as tied on success.
	 */
	protected boolean mBind = false;
	/**
	 * When true, validate posts to the register URL instead of the login URL.
	 */
	protected boolean mRegister = false;
	/**
	 * Subclasses set this during login; when it is null, the success path skips storing the
	 * last-used account and email.
	 */
	protected String mAccountName = null;

	public IGAuthPlatform(Activity context, IGAuthManagerCallback callback, SDK.LOGIN_PLATFORM platform)
	{
		mContext = context;
		mCallback = callback;
		mGAMEID = Properties.getGameID();
		mPlatform = platform;
		Console.d("Platform Created " + mBind);
	}

	public void setCallback(IGAuthManagerCallback callback)
	{
		mCallback = callback;
	}

	public SDK.LOGIN_PLATFORM getPlatform()
	{
		return mPlatform;
	}

	/**
	 * Returns an empty list by default; GooglePlatform overrides it with the device's Google
	 * accounts.
	 */
	public List<String> getAccountList()
	{
		return new ArrayList<String>();
	}

	public void connect(String... logininfo)
	{
		mBind = false;
		_connect(logininfo);

	}

	public void bind(String... logininfo)
	{
		mBind = true;
		_connect(logininfo);
		Console.d("bind " + mBind);
	}

	/**
	 * Starts the platform login; implementations call validate with the obtained token.
	 * 
	 * @param logininfo
	 */
	protected abstract void _connect(String... logininfo);

	/**
	 * Does nothing by default; only platforms that start activities for a result override it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return;
	}

	@Override
	public void onHttpResponse(HttpPostObject httpObject, String result, int status)
	{
		if (result != null)
		{
			try
			{
				Console.d("IGAuthPlatform: decoding server response");
				JSONObject response = new JSONObject(result);
				// err_code 1 means success, but data must still hold a sessionid or the reply is
				// reported as -3005.
				if (response.has("err_code") && response.getInt("err_code") == 1)
				{
					JSONObject data = response.getJSONObject("data");
					if (data != null && data.has("sessionid"))
					{
						if (mBind)
							CacheVariable.setHasTie();
						CacheVariable.setCacheToken(data.getString("sessionid"));
						if(data.has("clientid"))
							CacheVariable.setString(CacheVariable.KEY_MQTT_CLIENTID,data.getString("clientid"));
						if (mAccountName != null)
						{
							CacheVariable.setLastUseUIDAccount(mAccountName);
							// The account name is also remembered as the last email only when the
							// posted platform was "email".
							if ("email".equals(httpObject.getParam("platform")))
							{
								CacheVariable.setLastUseEmail(mAccountName);
							}
						}
						CacheVariable.setLastUseUIDInfo(httpObject.getParam("info"));
						CacheVariable.setLastUseUIDType(httpObject.getParam("platform"));

						SDK.analytic_event(mContext, "LOGIN", "CLICK", "LOGIN_SUCCESS", 1L);
						// getBoolean runs before onConnected is called, so a reply without
						// "newuser" throws into the catch and reports -3005 even though the
						// session was already cached above.
						mCallback.onConnected(this, data.getString("sessionid"), 1,data.getBoolean("newuser"));
						if(data.getBoolean("newuser")&&!"".equals(CacheVariable.getString("KEY_SOURCE", "")))
						{
							SDK.analytic_event(mContext, "FB_DeepLink", "FB_"+CacheVariable.getString("KEY_SOURCE", ""), CacheVariable.getString("KEY_SOURCE", ""), 1L);
							SDK.fb_event("FB_DeepLink_"+CacheVariable.getString("KEY_SOURCE", ""),1.0,null);
							registerTrack(data.getString("sessionid"));

						}
					}
					else
						handleErrorDecodingResponse();
				}
				else if (response.has("err_code"))
				{

					// Any err_code other than 1 clears the cached Facebook token and its expiry,
					// whatever the platform, so the next Facebook connect goes through the app or
					// the web dialog again.
					CacheVariable.setString(CacheVariable.KEY_FB_WRITE_PERMISSION_TOKEN, "");
					CacheVariable.setLong(CacheVariable.KEY_FB_WRITE_PERMISSION_TOKEN_EXP, 0L);
					SDK.analytic_event(mContext, "LOGIN", "CLICK", "LOGIN_FAILED_ERROR", response.getInt("err_code"));
					// The server's err_code itself is passed to the caller as the status.
					mCallback.onConnected(this, null, response.getInt("err_code"), null);
					Console.e("IGAuthPlatform: server response with error " + response.getInt("err_code"));
				}
				else
					handleErrorDecodingResponse();
			}
			catch(JSONException e1)
			{
				handleErrorDecodingResponse();
				e1.printStackTrace();
			}
		}
		else
		{
			SDK.analytic_event(mContext, "LOGIN", "CLICK", "LOGIN_FAILED_NO_RESPONSE", 1L);
			// With no response body, the HTTP status from HttpPostObject is forwarded as the
			// callback status.
			mCallback.onConnected(this, null, status, null);
			Console.w("IGAuthPlatform: error connecting server");
		}
	}

	private void handleErrorDecodingResponse()
	{
		SDK.analytic_event(mContext, "LOGIN", "CLICK", "LOGIN_FAILED_WRONG_JSON_FORMAT", 1L);
		mCallback.onConnected(this, null, -3005, null);
		Console.w("IGAuthPlatform: decoding server response error");
	}
	public void validate(String loginToken)
	{
		Console.d("IGAuthPlatform: connecting to sdk server for login verification");
		if (this.mGAMEID == null)
		{
			// A missing game id is reported as -3001 with a null platform, and no request is sent.
			mCallback.onConnected(null, null, -3001, null);
		}
		else
		{
			String url = Properties.getAPILoginURL();
			if (mRegister)
				url = Properties.getAPIRegisterURL();
			// This object is passed as the response callback, so the reply lands in
			// onHttpResponse.
			HttpPostObject post = new HttpPostObject(url, this, "");
			post.putParam("game", this.mGAMEID);
			post.putParam("platform", this.mPlatform.toString());
			post.putParam("info", loginToken);
			post.putParam("device", Util.generateDeviceID());
			// Sent as the string "true" or "false".
			post.putParam("bind", "" + mBind);
			post.putParam("recipientid", CacheVariable.getGCMRecipientID());
			// The source is sent only when one has been stored.
			if(!"".equals(CacheVariable.getString(CacheVariable.KEY_SOURCE, "")))post.putParam("source", CacheVariable.getString(CacheVariable.KEY_SOURCE, ""));
			Util.httpPost(post);
		}
	}
	private void registerTrack(String session)
	{
		// The tracking reply is only logged and never affects the login result already reported.
		HttpResponseCallback  callback = new HttpResponseCallback()
		{

			@Override
			public void onHttpResponse(HttpPostObject postObject, String result, int status)
			{
				Console.d("REGISTERCALL "+status+" "+result);
			}
		};
		String TrackingURL = Properties.getTrackURL();
		Console.d("Track URL: "+TrackingURL);
		// An empty tracking URL skips the post entirely.
		if(!"".equals(TrackingURL))
		{
			HttpPostObject post = new HttpPostObject(Properties.getTrackURL(),callback,"");
			post.putParam("sessionid", session);
			post.putParam("game", this.mGAMEID);
			post.putParam("source", CacheVariable.getString("KEY_SOURCE", ""));
			post.putParam("ip",SDK.getLocalIpAddress());
			post.putParam("platform", this.mPlatform.toString());
			Util.httpPost(post);
			
		}
		else
		{
			Console.d("Track URL missing");
		}
	}

}
