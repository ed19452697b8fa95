/*
 * Logs in with a Google account held by the Android AccountManager and passes the auth token to
 * validate. When _connect gets a null argument array, it asks AccountManager to add a new
 * "com.google" account. When it gets an account name, it finds that account and requests an OAuth2
 * token for the profile and email scopes. Both requests report to nGetTokenCallback, which calls
 * _connect again with the new account name, validates a received token, or reports an error status
 * to mCallback. getAccountList supplies the names a caller can pass in.
 */
package com.beltania.sdk.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;

import com.beltania.common.util.Console;
import com.beltania.sdk.SDK;
import com.beltania.sdk.callback.IGAuthManagerCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GooglePlatform extends IGAuthPlatform
{
	/**
	 * Shared by the add-account and get-token requests; it holds this platform only weakly, so a
	 * result that arrives after the platform has been collected is dropped.
	 */
	private AccountManagerCallback<GooglePlatform, Bundle> nGetTokenCallback = null;

	public GooglePlatform(Activity context, IGAuthManagerCallback callback)
	{
		super(context,callback, SDK.LOGIN_PLATFORM.google);
		nGetTokenCallback = new AccountManagerCallback<GooglePlatform, Bundle>(this)
		{

			@Override
			public void run(AccountManagerFuture<Bundle> result)
			{
				GooglePlatform target = mRef.get();
				if (target != null)
				{
					try
					{
						Bundle bundle = result.getResult();
						// An add-account result carries an account name but no token, so that name
						// is fed back into _connect to fetch a token; a get-token result carries
						// the token under "authtoken", the value of KEY_AUTHTOKEN.
						if (bundle != null && bundle.getString(AccountManager.KEY_AUTHTOKEN) == null && bundle.getString(AccountManager.KEY_ACCOUNT_NAME) != null)
						{
							target._connect(bundle.getString(AccountManager.KEY_ACCOUNT_NAME));
						}
						else if (bundle != null)
						{
							Console.e("IGAuthPlatform: google_token received");

							validate(bundle.getString("authtoken"));
						}
						else
						{
							target.mCallback.onConnected(target, null, -3008,null);
							Console.e("IGAuthPlatform: google login failed");
						}
					}
					catch(OperationCanceledException ex)
					{
						target.mCallback.onConnected(target, null, -3008,null);
						Console.e("IGAuthPlatform: google login failed");
					}
					catch(AuthenticatorException | IOException ex)
					{
						target.mCallback.onConnected(target, null, -3999,null);
						Console.e("IGAuthPlatform: google login failed");
					}
				}
			}
		};
	}

	@Override
	protected void _connect(String... logininfo)
	{
		if (mContext == null)
			throw new NullPointerException("context cannot be null");
		// A null array selects the create-account flow; any array is treated as holding an account
		// name in its first element.
		if (logininfo == null)
		{
			Console.d("IGAuthPlatform: create a new google account");
			AccountManager oAM = AccountManager.get(mContext);
			// The platform's Activity is passed so AccountManager can show its own add-account
			// screens.
			if (oAM != null)
				oAM.addAccount("com.google", null, null, null, mContext, nGetTokenCallback, null);
		}
		else
		{
			AccountManager mgr = AccountManager.get(mContext);
			if (mgr != null)
			{

				Account[] acc = mgr.getAccountsByType("com.google");
				for (Account anAcc : acc)
				{
					// Names must match exactly, including case; mAccountName is set only on a
					// match, so the server-success step can store it.
					if (anAcc.name.equals(logininfo[0]))
					{
						Console.d("IGAuthPlatform: login using " + logininfo[0]);
						mAccountName = logininfo[0];
						mgr.getAuthToken(anAcc, "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email", null, mContext, nGetTokenCallback, null);
						// Stops at the first match; reaching the end of the loop, or having no
						// AccountManager, reports -3009.
						return;

					}
				}
			}
			Console.w("IGAuthPlatform: " + logininfo[0] + " not found");
			mCallback.onConnected(this, null, -3009, null);
		}
	}

	@Override
	public ArrayList<String> getAccountList()
	{
		if (mContext == null)
			throw new NullPointerException("context cannot be null");
		// The list stays empty when AccountManager is unavailable or holds no Google accounts.
		ArrayList<String> result = new ArrayList<String>();
		AccountManager mAccountManager = AccountManager.get(mContext);
		if (mAccountManager != null)
		{
			Account[] oAcc = mAccountManager.getAccountsByType("com.google");
			for (Account anOAcc : oAcc)
			{
				result.add(anOAcc.name);
			}
		}
		return result;
	}

	/**
	 * Only stores a weak reference to its target; each subclass supplies run and must check
	 * mRef.get() for null.
	 */
	public abstract class AccountManagerCallback<T, V> implements android.accounts.AccountManagerCallback<V>
	{
		protected WeakReference<T> mRef = null;

		public AccountManagerCallback(T ref)
		{
			mRef = new WeakReference<T>(ref);
		}
	}
}
