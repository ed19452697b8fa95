/*
 * Runs the login step of IGHelperActivity. handleLogin either connects straight to the requested
 * platform or builds the login form, and every platform answers through onConnected. A success
 * ends the activity with the session id. A failure also ends it when no form is up, while with the
 * form up most failures are shown as toasts so the player can try again. The result is RESULT_OK
 * in every case, so the caller reads the outcome from the IGLoginResult status.
 */
package com.beltania.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beltania.common.util.Res;
import com.beltania.sdk.auth.IGAuthPlatform;
import com.beltania.sdk.callback.IGAuthManagerCallback;
import com.beltania.sdk.model.IGLogin;
import com.beltania.sdk.model.IGLoginResult;

/**
 * The login screen of IGHelperActivity: email login and register, play now, Facebook and Google.
 * A login that names its platform runs at once; it finishes the activity with an IGLoginResult.
 */
class LoginHelper implements IGAuthManagerCallback {
	private final IGHelperActivity mActivity;
	private IGAuthManager mAuthManager;
	/**
	 * Set once the form is built; onConnected uses it to decide whether a failure closes the
	 * activity or only shows a toast.
	 */
	private boolean mShowingForm = false;

	LoginHelper(IGHelperActivity activity) {
		mActivity = activity;
	}

	void handleLogin(Intent intent) {
		IGLogin login = (IGLogin) intent.getSerializableExtra("params");
		// This helper passes itself as the callback when it gets the auth manager.
		mAuthManager = mActivity.sdk.getAuthManager(this);
		// A missing extra, a null platform or LOGIN_PLATFORM.all each lead to the form.
		if (login != null && login.platform != null && login.platform != SDK.LOGIN_PLATFORM.all) {
			connect(login.platform, login.account, login.account_info);
		} else {
			showForm();
		}
	}

	private void connect(SDK.LOGIN_PLATFORM platform, String... info) {
		IGAuthPlatform authPlatform = mAuthManager.getPlatform(platform);
		// Google ignores info and uses the first com.google account on the device, or null when
		// there is none.
		if (platform == SDK.LOGIN_PLATFORM.google) {
			Account[] accounts = AccountManager.get(mActivity).getAccountsByType("com.google");
			authPlatform.connect(accounts.length > 0 ? new String[]{accounts[0].name} : null);
		} else {
			// For email, info is the email and password, plus "register" to sign up;
			// DevicePlatform ignores it.
			authPlatform.connect(info);
		}
	}

	private String text(int id) {
		// The text is trimmed, so spaces around an email or password are not sent. The view must
		// be an EditText, or the cast throws.
		return ((EditText) mActivity.findViewById(id)).getText().toString().trim();
	}

	private void toast(int message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}

	private boolean validEmailAndPassword(String email, String password) {
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			toast(Res.ig_sdk_text_msg_email_invalid);
		} else if (password.length() < 6) {
			toast(Res.ig_sdk_text_msg_password_length);
		} else {
			return true;
		}
		return false;
	}

	private View.OnClickListener connectOnClick(final SDK.LOGIN_PLATFORM platform) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				connect(platform);
			}
		};
	}

	private void showForm() {
		mShowingForm = true;
		mActivity.setContentView(Res.ig_login_layout);
		mActivity.findViewById(Res.ig_sdk_button_cancel_layout).setVisibility(View.GONE);
		mActivity.findViewById(Res.ig_sdk_form_contact_us_ingame).setVisibility(View.GONE);
		mActivity.findViewById(Res.ig_sdk_button_email_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = text(Res.ig_sdk_input_email);
				String password = text(Res.ig_sdk_input_password);
				if (validEmailAndPassword(email, password)) {
					connect(SDK.LOGIN_PLATFORM.email, email, password);
				}
			}
		});
		mActivity.findViewById(Res.ig_sdk_registar_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = text(Res.ig_sdk_input_register_email);
				String password = text(Res.ig_sdk_register_password);
				// The two passwords must match before the email and length checks run, and a
				// mismatch shows only its own toast.
				if (!password.equals(text(Res.ig_sdk_register_password_2))) {
					toast(Res.ig_sdk_text_msg_password_not_match);
				} else if (validEmailAndPassword(email, password)) {
					// The extra "register" element makes EmailPlatform register instead of log in.
					connect(SDK.LOGIN_PLATFORM.email, email, password, "register");
				}
			}
		});
		mActivity.findViewById(Res.ig_sdk_button_playnow).setOnClickListener(connectOnClick(SDK.LOGIN_PLATFORM.device));
		mActivity.findViewById(Res.ig_sdk_button_facebook).setOnClickListener(connectOnClick(SDK.LOGIN_PLATFORM.fb));
		// The "other" button signs in with Google.
		mActivity.findViewById(Res.ig_sdk_button_other).setOnClickListener(connectOnClick(SDK.LOGIN_PLATFORM.google));
		mActivity.findViewById(Res.ig_sdk_button_contact_us).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SDK.goToIngameContactUs(mActivity);
			}
		});
	}

	@Override
	public void onConnected(IGAuthPlatform platform, String uid, int status, Boolean newuser) {
		// Status 1 passes uid on as the session id.
		if (status == 1) {
			finish(status, uid);
		} else if (!mShowingForm || status == ERR.ERR_GAMEID_NULL) {
			finish(status, null);
		} else if (status == ERR.ERR_INVALID_EMAIL_OR_PASSWORD) {
			toast(Res.ig_sdk_text_msg_invalid_email_password);
		} else if (status == ERR.ERR_ACCOUNT_ALREADY_EXISTS) {
			toast(Res.ig_sdk_text_msg_err_3023);
		} else if (status == ERR.ERR_NO_INTERNET || status == ERR.ERR_SERVER_CONNECTION) {
			toast(Res.ig_sdk_text_msg_nointernet);
		} else if (status != ERR.ERR_USER_CANCEL) {
			Toast.makeText(mActivity, mActivity.getString(Res.ig_sdk_text_msg_error_code, status), Toast.LENGTH_SHORT).show();
		}
	}

	private void finish(int status, String sessionid) {
		// The result is always RESULT_OK, and the status inside tells success apart from failure
		// or cancel.
		mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", new IGLoginResult(status, sessionid)));
		mActivity.finish();
	}

	void onBackPressed() {
		// Back reports a cancel even while a platform is still connecting.
		finish(ERR.ERR_USER_CANCEL, null);
	}

	void onStart() {
	}

	void onStop() {
	}

	void onDestroy() {
	}
}
