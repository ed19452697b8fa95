/*
 * Helper activity that runs one SDK task chosen by the flags of the intent that started it: login
 * through LoginHelper, or a top-up, item-code list, retry or item-code selection through the SDK's
 * top-up manager. Results come back through the IGTopupManagerCallback methods. Each of them puts
 * an object under the "result" extra, sets RESULT_OK and finishes. Lifecycle and activity-result
 * calls are forwarded to the sdk and loginHelper fields when they exist. Flags and extras are
 * saved to the instance state so onCreate can rebuild the request after the process is recreated.
 */
package com.beltania.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.beltania.common.notification.Gcm;
import com.beltania.common.util.CacheVariable;
import com.beltania.common.util.Console;
import com.beltania.common.util.Res;
import com.beltania.sdk.callback.IGTopupManagerCallback;
import com.beltania.sdk.model.IGItemCode;
import com.beltania.sdk.model.IGItemcodeResult;
import com.beltania.sdk.model.IGItemcodeSelected;
import com.beltania.sdk.model.IGTopup;
import com.beltania.sdk.model.IGTopupResult;
import com.beltania.sdk.util.Properties;

import java.util.ArrayList;

public class IGHelperActivity extends Activity implements IGTopupManagerCallback {
	
	/**
	 * Created in onCreate before any flag branch, then sent onActivityResult and onDestroy.
	 */
	SDK sdk = null;

	/**
	 * Collects payment outcomes across onPaymentComplete calls and is sent as "result" once the
	 * activity finishes.
	 */
	private ArrayList<IGTopupResult> payment_result = new ArrayList<IGTopupResult>();
	
	/**
	 * Set only for the LOGIN flag. While null, the lifecycle forwards are skipped and back
	 * finishes the activity directly.
	 */
	private LoginHelper loginHelper = null;
	
	/**
	 * Filled only by the item-code-select branch; the TOPUP branch reads into a local of the same
	 * name instead.
	 */
	private IGTopup params=null;

	@Override
	public void onResume()
	{
		super.onResume();
        // The Facebook SDK is initialised on every resume, before the app-activation event that
        // uses the app id.
        FacebookSdk.sdkInitialize(this);
		AppEventsLogger.activateApp(this, Properties.getFacebookAppID());
	}

	public void onBackPressed()
	{
		// During login, back handling is left entirely to LoginHelper and this activity is not
		// finished here.
		if(loginHelper!=null)
		{
			loginHelper.onBackPressed();
		}
		else
		{
			Console.d("finished with onBackPressed");

			finish();
		}
	}

	public void onStart()
	{
		super.onStart();
		if(loginHelper!=null)
		{
			loginHelper.onStart();
		}
	}

	public void onStop()
	{
		super.onStop();
		if(loginHelper!=null)
		{
			loginHelper.onStop();
		}
	}

	public void onDestroy() {
		super.onDestroy();

		if(sdk!=null)
		{
			sdk.onDestroy();
		}
		if(loginHelper!=null)
		{
			loginHelper.onDestroy();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//android push get recipientID upon open activity
		Gcm.getGCMRecipientID(this);

		// Must exist before the branches below, since each top-up branch gets its manager from it.
		sdk = new SDK(this);

		Intent intent = getIntent();
		//intent will be NULL, if it was crash while on this screen
		//recover data from savedInstanceState, we must also try to get intent if possible
		if (intent == null && savedInstanceState != null) {
			Console.d("onCreate, intent = null, try to get data from savedInstanceState");
			intent = new Intent();
			intent.putExtras(savedInstanceState);
			// Restores the flags that onSaveInstanceState stored under "FLAG", so the branches
			// below still match.
			intent.setFlags(savedInstanceState.getInt("FLAG"));
		}

		if (intent != null) {
			// Flags are compared with ==, so an intent carrying any extra flag bit matches no
			// branch and nothing finishes the activity.
			if (intent.getFlags() == FLAGS.LOGIN) {
				// Caches whether the SIM is ready before login handling starts.
				getSIMState(this);

				loginHelper = new LoginHelper(this);
				loginHelper.handleLogin(intent);
			}
			if (intent.getFlags() == FLAGS.TOPUP) {
				if (intent.getExtras() != null) {
					IGTopupManager topup = sdk.getTopupManager(this);
					IGTopup params = (IGTopup) intent.getExtras().get("params");
					// The character id, server id and the other fields all come from the IGTopup
					// passed as the "params" extra.
					topup.topup(params.magic_num, params.itemcode, params.txn_id, params.character_id, params.serverid);
				}
			}
			if (intent.getFlags() == FLAGS.TOPUP_ITEMCODE) {
				Console.d("TOPUP_ITEMCODE_HELPER");
				IGTopupManager topup = sdk.getTopupManager(this);
				// Needs no extras; the list is handed back through onTopupCodeListReturns.
				topup.getTopupCodeList();
			}
			if (intent.getFlags() == FLAGS.TOPUP_RETRY) {
				IGTopupManager topup = sdk.getTopupManager(this);
				topup.checkAndConsume();
			}

			if (intent.getFlags() == FLAGS.TOPUP_ITEMCODE_SELECT) {
				if (intent.getExtras() != null) {
					IGTopupManager topup = sdk.getTopupManager(this);
					this.params = (IGTopup) intent.getExtras().get("params");
					// Keeps the parsed params in the field, not a local, so they outlive onCreate.
					topup.showItemcodeSelection(params.magic_num);
				}
			}
		} else {
			// Reached only when there is no intent and no saved state to rebuild one.
			Console.e("onCreate, nothing pass from caller, donno what to do, finishing...");
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		Console.d("onSaveInstanceState");
		Intent intent = getIntent();
		if (intent != null && savedInstanceState != null) {
			if (intent.getExtras() != null) {
				savedInstanceState.putAll(intent.getExtras());
			}
			// Saved alongside the extras so onCreate can rebuild both the flags and the payload.
			savedInstanceState.putInt("FLAG", intent.getFlags());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Console.d("onActivityResult:" + requestCode + ":" + resultCode);
		if (sdk != null) {
			sdk.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Called once per transaction. It finishes the activity only when the counts say every
	 * transaction has reported, or after a fault-report dialog is confirmed.
	 */
	public void onPaymentComplete(String trans_token, String txn_id, String itemcode, String cert, String serverid, int status, int returnTransaction, int totalTransaction) {
		Console.d("on playment complete called");
		Console.d("onPaymentComplete, returnTransaction=" + returnTransaction + ",totalTransaction=" + totalTransaction + ",status=" + status + ",txn_id=" + txn_id);

		IGTopupResult rtv = new IGTopupResult();
		// The cert argument is stored as the result's character id.
		rtv.character_id = cert;
		rtv.server_id = serverid;
		rtv.trans_token = trans_token;
		rtv.txn_id = txn_id;
		rtv.itemcode = itemcode;
		rtv.status = status;
		// Points are looked up from the item code, not passed in.
		rtv.point = IGTopupManager.getGamePointFromItemcode(itemcode);

		// Every payment's outcome is passed back, a failed one too, so the game can tell the player;
		// a check that found nothing pending (status 1, no token) is no payment.
		if (status != 1 || trans_token != null) {
			payment_result.add(rtv);
		}

		if (status == ERR.ERR_NO_PROMO_AVAILABLE) {
			Toast.makeText(this, (Res.getString("ig_sdk_text_msg_err_3026")), Toast.LENGTH_LONG).show();
		}

		// Both fault-report outcomes wait for the OK tap before sending the collected results,
		// whatever the transaction counts are.
		if (status == ERR.ERR_REPORT_FAULT_TOPUP_SUCCESS) {
			AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("Topup").setMessage("Reported a fault topup transaction to server.").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try{
						Intent data = new Intent();
						Console.d("finished with onPaymentComplete:" + payment_result);
						data.putExtra("result", payment_result);
						setResult(Activity.RESULT_OK, data);

						finish();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			AlertDialog a = b.create();
			a.show();
		} else if (status == ERR.ERR_REPORT_FAULT_TOPUP_FAILED) {
			AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("Topup").setMessage("Failed to report fault topup.").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try{
						Intent data = new Intent();
						Console.d("finished with onPaymentComplete:" + payment_result);
						data.putExtra("result", payment_result);
						setResult(Activity.RESULT_OK, data);

						finish();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			AlertDialog a = b.create();
			a.show();
		} else {
			// Example with total 3: the calls with return 1 and 2 only collect. The third returns
			// everything gathered and finishes. A total of 0 finishes on the first call.
			if (totalTransaction <= returnTransaction) {
				Intent data = new Intent();
				Console.d("finished with onPaymentComplete:" + payment_result);
				data.putExtra("result", payment_result);
				setResult(Activity.RESULT_OK, data);

				finish();
			}
		}
	}

	public void onTopupCodeListReturns(IGItemCode[] topupcodes, int status) {
		Intent intent = getIntent();
		// When the activity was not opened for the item-code list, the list is ignored and the
		// activity stays open.
		if (intent != null && intent.getFlags() == FLAGS.TOPUP_ITEMCODE) {
			IGItemcodeResult rtv = new IGItemcodeResult();
			rtv.itemcodes = topupcodes;
			rtv.status = status;

			Console.d("finished with onTopupCodeListReturns:" + status);
			Intent data = new Intent();
			data.putExtra("result", rtv);
			setResult(Activity.RESULT_OK, data);

			finish();
		}
	}

	/**
	 * Finishes on every call, whatever flag started the activity.
	 */
	public void onItemCodeSelected(String itemcode, int status) {
		IGItemcodeSelected rtv = new IGItemcodeSelected();
		rtv.itemcode = itemcode;
		rtv.status = status;

		Log.e("igsdk", "finished with onItemCodeSelected:" + itemcode + ":status=" + status);
		Intent data = new Intent();
		data.putExtra("result", rtv);
		setResult(Activity.RESULT_OK, data);

		finish();
	}
	
	 /**
	  * Only SIM_STATE_READY counts as ready. Absent, locked and unknown states all store false
	  * under KEY_SIM_STATE.
	  */
	 private static void getSIMState(Context c) {
		    TelephonyManager telMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

		    int simState = telMgr.getSimState();
		    Boolean SIMState = false;
		    switch ( simState ) 
		    {
		    
		        case TelephonyManager.SIM_STATE_READY:
		        	SIMState = true; 
		        	break;
		        default:
		        	SIMState = false; 
		            break;
		    }	   
		    
		    if(SIMState)
		    {
		    	Console.d("telco state "+ SIMState);
		    	CacheVariable.setBoolean(CacheVariable.KEY_SIM_STATE,  true);
		    }
		    else
		    {
		    	Console.d("telco state "+ SIMState);
		    	CacheVariable.setBoolean(CacheVariable.KEY_SIM_STATE,  false);
		    }
		}
}
