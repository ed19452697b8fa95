/*
 * Logs a user in through Facebook and hands the resulting access token to the inherited validate
 * step. _connect takes one of three paths: a cached token that has not yet expired, the installed
 * Facebook app started for a result, or an IGFacebookView web dialog. The app path finishes in
 * onActivityResult, which caches data from the result and then validates. The web path finishes in
 * web_callback, which validates on status 1 and otherwise forwards to mCallback. The app path only
 * completes when the hosting Activity passes its results on to onActivityResult.
 */
package com.beltania.sdk.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.beltania.common.app.StaticHolder;
import com.beltania.common.util.CacheVariable;
import com.beltania.common.util.Console;
import com.beltania.common.util.Util;
import com.beltania.sdk.SDK;
import com.beltania.sdk.callback.IGAuthManagerCallback;
import com.beltania.sdk.util.Properties;
import com.beltania.sdk.widget.IGFacebookView;

public class FacebookPlatform extends IGAuthPlatform
{
	/**
	 * Read once at construction; when it is null, every _connect reports -3002 without trying any
	 * login path.
	 */
	private String FB_APPID = null;
	/**
	 * Created on the first web login and reused afterwards; transient, so it is not serialized
	 * with the platform.
	 */
	private transient IGFacebookView webDialog = null;
	private transient IGAuthManagerCallback web_callback = null;
	/**
	 * Two request codes let onActivityResult tell a first-time read request from a later write
	 * request, even though both send the same scope.
	 */
	private static final int REQUEST_CODE_READ = 635352380;
	private static final int REQUEST_CODE_WRITE = 735352380;
	CallbackManager callbackManager ;
	public FacebookPlatform(Activity context, IGAuthManagerCallback callback)
	{
		super(context,callback, SDK.LOGIN_PLATFORM.fb);
		FB_APPID = Properties.getFacebookAppID();
		// Status 1 means the web dialog produced a token in uid, which goes on to server
		// validation; any other status is passed straight to mCallback with this platform as the
		// source.
		web_callback = new IGAuthManagerCallback()
		{
			private static final long serialVersionUID = -3700228367647323470L;

			@Override
			public void onConnected(IGAuthPlatform platform, String uid, int status,Boolean newuser)
			{
				if (status == 1)
				{
					validate(uid);
				}
				else if (mCallback != null)
					mCallback.onConnected(FacebookPlatform.this, uid, status,newuser);
			}
		};
	}

	@Override
	protected void _connect(String... logininfo)
	{
		// Set before any path is chosen, so a successful server reply stores "Facebook" as the
		// last-used account.
		mAccountName = "Facebook";
		if (FB_APPID == null)
		{
			mCallback.onConnected(this, null, -3002,null);
			return;
		}
		if (mContext == null)
		{
			throw new NullPointerException("context cannot be null");
		}
		Console.d("IGAuthPlatform: starting facebook app");
		// The cached write token is reused only if it is non-empty and its expiry, in epoch
		// milliseconds, is still in the future; onActivityResult stores it seven days ahead.
		if (!"".equals(CacheVariable.getString(CacheVariable.KEY_FB_WRITE_PERMISSION_TOKEN, ""))
				&& CacheVariable.getLong(CacheVariable.KEY_FB_WRITE_PERMISSION_TOKEN_EXP, 0) > System.currentTimeMillis())
		{
			Console.d("using cache fb token");

			validate(CacheVariable.getString(CacheVariable.KEY_FB_WRITE_PERMISSION_TOKEN, ""));
		}
		else if (Util.isPackageExists("com.facebook.katana"))
		{

			FacebookSdk.sdkInitialize(StaticHolder.getContext());
			String fb_login_switch = CacheVariable.getString(CacheVariable.KEY_FB_LOGIN_SWITCH, "fbapp");
			Console.d("facebook katana "+fb_login_switch);
			// The switch defaults to "fbapp"; only the exact value "fbweb" sends users who have
			// the app installed to the web dialog instead.
			if (!"".equals(fb_login_switch)&&"fbweb".equals(fb_login_switch))
			{
				if (webDialog == null)
					webDialog = new IGFacebookView(mContext, web_callback);
				webDialog.show();


			}
			else
			{
				Intent intent = new Intent();
				intent.setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
				intent.putExtra("client_id", FB_APPID);

				try
				{
					// The first app login uses the read code; once onActivityResult has stored the
					// read marker, later logins use the write code, whose token gets cached.
					if ("".equals(CacheVariable.getString(CacheVariable.KEY_FB_READ_PERMISSION, "")))
					{
						intent.putExtra("scope", "public_profile");
						mContext.startActivityForResult(intent, REQUEST_CODE_READ);

					}
					else
					{

						intent.putExtra("scope", "public_profile");
						mContext.startActivityForResult(intent, REQUEST_CODE_WRITE);
					}
				}
				catch(ActivityNotFoundException ex)
				{
					// Thrown when the app's proxy activity cannot be started, in which case login
					// falls back to the web dialog.
					ex.printStackTrace();
					if (webDialog == null)
						webDialog = new IGFacebookView(mContext, web_callback);
					webDialog.show();

				}
			}

		}
		else
		{
			if (webDialog == null)
				webDialog = new IGFacebookView(mContext, web_callback);
			webDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Console.d("facebook login data "+data);

		// Results with other request codes are ignored, so the host can pass every result through
		// here.
		if (requestCode == REQUEST_CODE_READ || requestCode == REQUEST_CODE_WRITE)
		{
			Console.d("IGAuthPlatform: getting result facebook app");
			if (data != null && data.hasExtra("access_token"))
			{
				if (requestCode == REQUEST_CODE_READ)
				{
					CacheVariable.setString(CacheVariable.KEY_FB_READ_PERMISSION, "KEY_FB_READ_PERMISSION");
				}
				else
				{
					CacheVariable.setString(CacheVariable.KEY_FB_WRITE_PERMISSION_TOKEN, data.getStringExtra("access_token"));
					// 604800000 ms is 7 × 24 × 60 × 60 × 1000, so the cached token is reused for
					// seven days unless a server error clears it first.
					CacheVariable.setLong(CacheVariable.KEY_FB_WRITE_PERMISSION_TOKEN_EXP, System.currentTimeMillis() + 604800000L);
				}
				SDK.analytic_event(mContext, "LOGIN", "CLICK", "FACEBOOK_RETURN_SUCCESS", 1L);
				Console.d("IGAuthPlatform: fb_token received");
				Bundle bundle = new Bundle();
				bundle.putString("authtoken", data.getStringExtra("access_token"));
				bundle.putString("accountType", "com.facebook.auth.login");

				validate(data.getStringExtra("access_token"));
			}
			else
			{
				Console.w("IGAuthPlatform: token=null, user cancel?");
				// A missing result or token is reported as -3008, the same status GooglePlatform
				// uses for a cancelled login.
				mCallback.onConnected(this, null, -3008,null);
				SDK.analytic_event(mContext, "LOGIN", "CLICK", "FACEBOOK_RETURN_FAILED", 1L);
			}

		}
	}
}
