/*
 * Contact-us screen shown during play. It reuses the login layout, hides the menu, play and
 * Facebook buttons, and shows the cancel button and the in-game contact form. Cancel returns
 * RESULT_OK with a "result" of true. The fan page button always works. The messenger and email
 * buttons get handlers only when the cached GM id or contact email is non-null and non-empty.
 */
package com.beltania.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beltania.common.util.CacheVariable;
import com.beltania.common.util.Console;
import com.beltania.common.util.Res;

public class InGameContactUs extends Activity{
	/**
	 * Set from CacheVariable in onCreate; the click handlers read these copies, not the cache.
	 */
	private String ig_sdk_facebook_gmId_inGame = null;
	private String ig_sdk_contactus_email_inGame = null;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requesting to turn the title OFF
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Making it full screen
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Set as ingame layout style, enable contactus form only
		this.setContentView(Res.ig_login_layout);
		// Done after setContentView, since findViewById only finds views in the inflated layout.
		this.findViewById(Res.ig_sdk_options_menu).setVisibility(View.GONE);
		this.findViewById(Res.ig_sdk_button_playnow).setVisibility(View.GONE);
		this.findViewById(Res.ig_sdk_button_facebook).setVisibility(View.GONE);

		//Show back Button in InGameLogin
		this.findViewById(Res.ig_sdk_button_cancel_layout).setVisibility(View.VISIBLE);

		//Show Contact Us Form in InGame
		this.findViewById(Res.ig_sdk_form_contact_us_ingame).setVisibility(View.VISIBLE);

		//Back Button in InGame to End this contact us acticity
		this.findViewById(Res.ig_sdk_button_cancel_layout).setOnClickListener(new View.OnClickListener() {
			// Always returns true with RESULT_OK; no other outcome is reported to the caller.
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", true);
				setResult(Activity.RESULT_OK, data);

				finish();
			}
		});
		//Click to Fan Page
		this.findViewById(Res.ig_sdk_button_fanPage_ingame).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SDK.toFanPage();
			}
		});
		// A null or empty id leaves this button with no click handler from this class.
		if (CacheVariable.getFacebookGmId() != null && !("".equals(CacheVariable.getFacebookGmId()))) {
			ig_sdk_facebook_gmId_inGame = CacheVariable.getFacebookGmId();
			Console.d("Your facebook GM Id is " + CacheVariable.getFacebookGmId());
			this.findViewById(Res.ig_sdk_button_messenger_ingame).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SDK.messenger(InGameContactUs.this, ig_sdk_facebook_gmId_inGame);
				}
			});
		}
		// Same rule as the GM id: only a non-empty cached email gets a handler.
		if (CacheVariable.getContactusEmail() != null && !("".equals(CacheVariable.getContactusEmail()))) {
			ig_sdk_contactus_email_inGame = CacheVariable.getContactusEmail();
			Console.d("Your Contact us Email id is " + CacheVariable.getContactusEmail());
			this.findViewById(Res.ig_sdk_button_contact_email_ingame).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SDK.sendEmail(InGameContactUs.this, ig_sdk_contactus_email_inGame);
				}
			});		
		}
	}
}
