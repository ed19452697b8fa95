/*
 * Shows a dialog holding a WebView on Facebook's OAuth dialog, which asks for a token. The web
 * client catches the redirect, closes the dialog and reports the token, and cancelling the dialog
 * reports ERR_USER_CANCEL. Both reports pass null as the platform.
 */
package com.beltania.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltania.sdk.ERR;
import com.beltania.sdk.callback.IGAuthManagerCallback;
import com.beltania.sdk.util.Properties;

/**
 * Facebook login in a web page, for phones without the Facebook app: the login dialog redirects
 * to fbconnect://success with the access token, which goes to the callback (status 1).
 */
public class IGFacebookView {
	static final String REDIRECT = "fbconnect://success";
	private final Activity mContext;
	private final IGAuthManagerCallback mCallback;
	/**
	 * Kept in a field so the web client can close the dialog it lives in.
	 */
	private Dialog mDialog;

	public IGFacebookView(Activity context, IGAuthManagerCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	public void show() {
		WebView web = new WebView(mContext);
		mDialog = new Dialog(mContext);
		mDialog.setContentView(web);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mCallback.onConnected(null, null, ERR.ERR_USER_CANCEL, null);
			}
		});
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other URL, including Facebook's own pages, loads normally in the WebView.
				if (!url.startsWith(REDIRECT)) {
					return false;
				}
				// The dialog is dismissed rather than cancelled, so the cancel listener does not
				// also report.
				mDialog.dismiss();
				String token = Uri.parse(url.replace('#', '?')).getQueryParameter("access_token");
				// A redirect without a token, such as an error, counts as a cancel; a token gives
				// status 1 with newuser false.
				mCallback.onConnected(null, token, token == null ? ERR.ERR_USER_CANCEL : 1, false);
				return true;
			}
		});
		// The app id from sdk.properties is the client id. response_type=token puts the token in
		// the redirect fragment, and display=touch asks for the mobile layout.
		web.loadUrl("https://www.facebook.com/dialog/oauth?client_id=" + Properties.getFacebookAppID()
				+ "&redirect_uri=" + REDIRECT + "&response_type=token&display=touch");
		mDialog.show();
	}
}
