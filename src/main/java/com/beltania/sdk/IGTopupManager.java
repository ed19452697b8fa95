/*
 * Runs in-app top-ups for one activity, choosing either a web top-up view or the Play Store in-app
 * billing service (API version 3), then reports each purchase to the top-up server and consumes it
 * once the server accepts it. The constructor binds the billing service, and any purchase or
 * consume call made before it connects is deferred through the callLater and callLaterConsume
 * flags and replayed in onServiceConnected. A Play Store purchase flows from topup, which stores
 * an IGTopup row in Sqlite, to googleBuy, which launches the buy intent, to onActivityResult,
 * which parses the purchase JSON and calls complete to post it to the server. onHttpResponse
 * dispatches each server reply by request code, and every outcome reaches the host through
 * IGTopupManagerCallback together with the completeCallCount and completeCallCountTotal counters.
 * The host must forward onActivityResult and call onDestroy to unbind the service.
 */
package com.beltania.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.beltania.common.app.StaticHolder;
import com.beltania.common.util.CacheVariable;
import com.beltania.common.util.Console;
import com.beltania.common.util.HttpPostObject;
import com.beltania.common.util.Sqlite;
import com.beltania.common.util.Util;
import com.beltania.sdk.callback.IGTopupManagerCallback;
import com.beltania.sdk.model.IGItemCode;
import com.beltania.sdk.model.IGItemCodePrice;
import com.beltania.sdk.model.IGTopup;
import com.beltania.sdk.model.ServerResponse;
import com.beltania.sdk.model.TopupCodeList;
import com.beltania.sdk.model.TopupTransaction;
import com.beltania.sdk.util.Properties;
import com.beltania.sdk.widget.IGTopupSelectItemView;
import com.beltania.sdk.widget.IGTopupView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for HTTP replies and for the two views it creates, so their results all
 * come back into this one object.
 */
public class IGTopupManager implements HttpPostObject.HttpResponseCallback,IGTopupView.WebTopupComplete,IGTopupSelectItemView.WebItemcodeSelected{
	private final String classname = getClass().getSimpleName();
	/**
	 * Tags the buy intent so that onActivityResult can ignore results that belong to other
	 * requests.
	 */
	private static final int REQUEST_CODE = 35352380;
	/**
	 * completeCallCountTotal rises each time complete() starts a server check, and
	 * completeCallCount rises as TOPUPCOMPLETE replies or accepted TOPUPREPORT replies arrive.
	 * Both are passed with every onPaymentComplete, so a caller can compare them after a
	 * checkAndConsume batch.
	 */
	private int completeCallCountTotal = 0;
	private int completeCallCount = 0;
	private IGTopupView nMainView = null;
	private IGTopupSelectItemView nItemcodeSelectionView = null;
	/**
	 * A weak reference keeps the manager from holding the activity alive, so every nContext.get()
	 * may return null once the activity is collected or onDestroy has cleared it.
	 */
	private WeakReference<Activity> nContext = null;
	private IGTopupManagerCallback mCallback = null;
	private IInAppBillingService mService = null; 
	private ServiceConnection mServiceConn = null;
	private String mLast_trans_token = null;
	/**
	 * Keyed by trans token, which is the developer payload sent to the Play Store. It is filled by
	 * complete(), and failure paths read it back to report the item, txn id, cert and server id.
	 */
	private HashMap<String,TopupTransaction> cachedTransaction = new HashMap<String,TopupTransaction>();
	/**
	 * Check Complete Types
	 */
	private final static String TOPUPCOMPLETE = "TOPUPCOMPLETE";
	private final static String TOPUPREPORT = "TOPUPREPORT";
	private final static String TOPUPLIST = "TOPUPLIST";
	/**
	 * Topup Information
	 */
	private IGTopup topupinfo = null;
	/**
	 * Call google billing later
	 */
	private boolean callLater = false;
	private boolean callLaterConsume = false;

	/**
	 * Throws NullPointerException for a null context or callback (via setCallback), so a manager
	 * never exists without both.
	 */
	IGTopupManager(Activity context,IGTopupManagerCallback callback){
		super();

		if(context==null){
			throw new NullPointerException("context cannot be null");
		}
		// Hold onto a WeakReference to activity
		nContext = new WeakReference<Activity>(context);

		setCallback(callback);

		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Clearing mService makes later purchase and consume calls defer through the flags
				// instead of calling a dead binder.
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, 
					IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);

				if(mService == null){
					Console.e("Google Wallet Service Null");
				}else{
					// Replays the purchase recorded by topup(), then clears the flag so a later
					// reconnect does not start it again.
					if(callLater){
						if(SDK.debug){
							Console.d("Call Google Wallet");
						}
						googleBuy(topupinfo.character_id,topupinfo.serverid,topupinfo.txn_id,topupinfo.itemcode,topupinfo.getTransToken());
						callLater = false;
					}

					if(callLaterConsume){
						checkAndConsume();
						callLaterConsume = false;
					}

				}
			}
		};

		nMainView = new IGTopupView(context,this);
		nItemcodeSelectionView = new IGTopupSelectItemView(context,this);
		Intent serviceIntent = 
				new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package makes the intent explicit, which bindService requires on newer
		// Android releases.
		serviceIntent.setPackage("com.android.vending");

		// The result is only logged, and if binding fails mService stays null and every billing
		// call stays deferred.
		boolean s = context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		Console.d("TOPUPMANAGER+BILLING + " + s);
	}

	/**
	 * Status 1 records an MYR purchase with affiliate "WEBTOPUP" and forwards success. Status
	 * -3999 falls back to a Play Store purchase when the store exists and otherwise reports -3999.
	 * Any other status is reported as cancelled.
	 */
	@Override
	public void onWebTopupComplete(String itemcode, String txn_id,
			String trans_token, String cert, String serverid, int status, String orderid, Double price) {
		String currency = "MYR";
		String affiliate = "WEBTOPUP";
		if(status == 1){
			Activity activity = nContext.get();
			SDK.analytic_purchases(activity,txn_id,currency,itemcode,price,affiliate);
			mCallback.onPaymentComplete(trans_token,txn_id,itemcode,cert,serverid,status,completeCallCount,completeCallCountTotal);
		}else{
			// Check for Error -3999 1st
			if(status == -3999){
				if(Util.isPlayStoreExists()){
					// Passes cert as the character id and takes the itemcode and trans token from
					// topupinfo, so an earlier topup() call must have set it.
					googleBuy(cert,serverid,txn_id,topupinfo.itemcode,topupinfo.getTransToken());
				}else{
					mCallback.onPaymentComplete(null,txn_id,itemcode,cert,serverid,-3999,completeCallCount,completeCallCountTotal);
				}
			}else{
				SDK.analytic_purchase_cancelled(itemcode,price,status);
				mCallback.onPaymentComplete(null,txn_id,itemcode,cert,serverid,status,completeCallCount,completeCallCountTotal);
			}
		}
	}

	/**
	 * Parses the cached item-code list and returns the first "myr" amount of the matching
	 * itemcode, or 0 when there is none. For example, an entry "A" with a myr price of 4.9 yields
	 * 4.9. A parse failure or a missing cache also returns 0 and forces a list refresh from the
	 * server.
	 */
	private double getMYRFromItemcode(String itemcode){
		try{
			Gson gson = new Gson();
			IGItemCode[] itemcodes = gson.fromJson(CacheVariable.getItemCodeList(), IGItemCode[].class);
			for (IGItemCode itemcode2 : itemcodes) {
				if(itemcode2.itemcode.equals(itemcode)){
					for (IGItemCodePrice price : itemcode2.value) {
						if(price.currency.equals("myr")){
							return price.amount;
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			getTopupCodeList(true);
		}
		return 0;
	}

	/**
	 * Sends every purchase the Play Store still reports as owned to complete() for server
	 * checking, and each one raises completeCallCountTotal. When nothing is owned, status 1 is
	 * reported with both counters at 0.
	 */
	public void checkAndConsume(){
		Console.d("topup check and consume");
		// Billing service not bound yet; consume once it connects.
		if (mService == null) {
			callLaterConsume = true;
		}else{
			ArrayList<HashMap<String, String>> purchased_items = getPurchasedItem(null);
			for (HashMap<String, String> item : purchased_items) {	
				JSONObject json = null;
				try {
					Console.d("topup check get purchased items");
					json = new JSONObject(item.get("detail"));
					Console.d("TOPUP JSON " + json.toString());
					Console.d("TOPUP JSON " + item.get("detail"));
					// The purchase JSON may lack orderId, in which case an empty receipt is sent.
					// developerPayload carries the trans token that complete() uses to find the
					// local Sqlite row.
					if(json.has("orderId")){
						complete(json.getString("orderId"), json.getString("purchaseToken"), json.getString("developerPayload"),json.getString("productId"));
					}else{
						complete("", json.getString("purchaseToken"), json.getString("developerPayload"),json.getString("productId"));
					}
				} catch (JSONException e) {
					Console.d("topup cac exception " + e);
					e.printStackTrace();
				}
			}
		
			if(purchased_items.size() == 0)mCallback.onPaymentComplete(null, null, null, null, null, 1,0,0);
		
		}
	}

	//INPUT CALLBACK FUNCTION
	protected void setCallback(IGTopupManagerCallback callback){
		mCallback = callback;
		if (mCallback == null){
			throw new NullPointerException("Callback function cannot be null");
		}
	}	

	/**
	 * HTTP Response Callback
	 */
	@Override
	public void onHttpResponse(HttpPostObject postObject, String result,int status) {
		// The purchase is consumed only when the server accepts the report with err_code 1. A
		// consume result of 0 reports -3027, and any other consume result or server error reports
		// -3028. JSON parse errors are only logged.
		if (postObject.getRequestCode().equals(TOPUPREPORT)) {
			// Report Fault transaction result
			// Read purchased status here.
			try {
				JSONObject json = new JSONObject(result);
				if(json.getInt("err_code")==1){
					// Consume purchased item
					completeCallCount++;
					if(consume(json.getJSONObject("data").getString("receipt_token"))==0){
						mCallback.onPaymentComplete(null,null,null,null,null,-3027,completeCallCount,completeCallCountTotal);
						return;
					}
				}else{
					Console.e("Report failed transaction failed.");
				}
				mCallback.onPaymentComplete(null,null,null,null,null,-3028,completeCallCount,completeCallCountTotal);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (postObject.getRequestCode().equals(TOPUPCOMPLETE)) {
			// topup class -- result
			completeCallCount++;
			String trans_token = postObject.getParam("trans_token");
			try {
				JSONObject json = new JSONObject(result);
				if(json.getInt("err_code")==1){
					// Consume purchased item
					if(consume(postObject.getParam("receipt_token"))==0){
						Sqlite s = new Sqlite(nContext.get());
						s.delete(postObject.getParam("receipt_token"));
						s.close();
					}
					json = json.getJSONObject("data");
					SDK.analytic_purchase_cancelled(json.getString("itemcode"),getMYRFromItemcode(json.getString("itemcode")),1);
					mCallback.onPaymentComplete(trans_token,json.getString("txn_id"),json.getString("itemcode"),json.getString("characterid"),json.getString("serverid"),1,completeCallCount,completeCallCountTotal);
				}else{
					// The details come from the transaction that complete() cached under the same
					// trans_token.
					TopupTransaction tmp = cachedTransaction.get(trans_token);
					SDK.analytic_purchase_cancelled(tmp.itemcode,getMYRFromItemcode(tmp.itemcode),json.getInt("err_code"));
					mCallback.onPaymentComplete(trans_token,tmp.txn_id,tmp.itemcode,tmp.cert,tmp.serverid,json.getInt("err_code"),completeCallCount,completeCallCountTotal);
				}
			} catch (JSONException e) {
				// Internalize Server Error Here
				Console.d(result);
				e.printStackTrace();
				// An unparseable reply is reported as -3005, with item details when a cached
				// transaction is found for mLast_trans_token.
				TopupTransaction tmp = cachedTransaction.get(mLast_trans_token);
				if(tmp!=null){
					SDK.analytic_purchase_cancelled(tmp.itemcode,getMYRFromItemcode(tmp.itemcode),-3005);
					mCallback.onPaymentComplete(null,tmp.txn_id,tmp.itemcode,tmp.cert,tmp.serverid,-3005,completeCallCount,completeCallCountTotal);
				}else{
					mCallback.onPaymentComplete(null,null,null,null,null,-3005,completeCallCount,completeCallCountTotal);
				}
			}
		}

		if (postObject.getRequestCode().equals(TOPUPLIST)) {
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ServerResponse<TopupCodeList>>(){}.getType();
				ServerResponse<TopupCodeList> response = gson.fromJson(result, type);
				if(response!=null){
					// On success the list is stored again in CacheVariable, so later price lookups
					// and cache hits in getTopupCodeList use it. A server error, a null parse or a
					// JsonParseException reports -3005.
					if(response.err_code==1){
						// If status is success.
						CacheVariable.setItemCodeList(gson.toJson(response.data.itemcodes));
						mCallback.onTopupCodeListReturns(response.data.itemcodes,response.err_code);
					}else{
						mCallback.onTopupCodeListReturns(null,-3005);
					}
				}else{
					// Parsing error.
					mCallback.onTopupCodeListReturns(null,-3005);
				}
			} catch (JsonParseException e) {
				e.printStackTrace();
				mCallback.onTopupCodeListReturns(null,-3005);
			}
		}
	}

	/**
	 * @param level this is to control Topup UI priority
	 */
	public void showItemcodeSelection(long level){
		long magicnum = CacheVariable.getMagicNumber();
		int showPromo = 0;
		Console.d("Megicnum:" + level + ">" + magicnum);
		// showPromo becomes 1 when magicnum is positive and does not exceed level, or when the
		// Play Store is missing. For example, magicnum 10 with level 12 gives 1, level 5 gives 0,
		// and magicnum 0 gives 0 whenever the store exists.
		if((magicnum>0 && magicnum<=level) || !Util.isPlayStoreExists()){
			Console.d("MagicNum:" + level + "," + Util.isPlayStoreExists());
			showPromo = 1;
		}
		if(Util.hasConnection()){
			//Show the view
			nItemcodeSelectionView.show(showPromo);
		}else{
			mCallback.onItemCodeSelected(null,-3003);
		}
	}

	// RUNTIME CALL FUNCTION
	/**
	 * This Calls Itemcode structure from IGTopup Server
	 */
	public void getTopupCodeList(){
		getTopupCodeList(false);
	}
	/**
	 * This Calls Itemcode structure from IGTopup Server
	 */
	public void getTopupCodeList(boolean force){
		SDK.analytic_purchase_show();
		String cacheItemcodeList = CacheVariable.getItemCodeList();
		// The cache serves the request only while its expiry time has not passed, the cache
		// exists, and force is false.
		if(CacheVariable.getItemCodeListExp()>= System.currentTimeMillis() && cacheItemcodeList!=null && !force){
			getCacheTopupCodeList(cacheItemcodeList);
		}else{
			// Check for internet connection
			if(Util.hasConnection()){
				String pToken = CacheVariable.getLastToken();
				// Without a session token no request is sent, and -3006 is reported.
				if(pToken==null && mCallback!=null){
					mCallback.onTopupCodeListReturns(null, -3006);
				}else{
					HttpPostObject post = new HttpPostObject(Properties.getAPITopupListURL(),this,TOPUPLIST);
					post.putParam("sessionid", pToken);
					Util.httpPost(post);
				}
			}else{
				// When offline, even an expired cache is returned, and force has no effect. -3003
				// is reported only when there is no cache at all.
				if(cacheItemcodeList==null){
					// abort
					mCallback.onTopupCodeListReturns(null,-3003);
				}else{
					getCacheTopupCodeList(cacheItemcodeList);
				}
			}
		}

	}



	private void getCacheTopupCodeList(String cacheItemcodeList){
		try{
			Gson gson = new Gson();
			IGItemCode[] itemcodes = gson.fromJson(cacheItemcodeList, IGItemCode[].class);
			mCallback.onTopupCodeListReturns(itemcodes,1);
		}catch(Exception e){
			e.printStackTrace();
			// An unreadable cache triggers a forced network refresh instead of returning an error.
			getTopupCodeList(true);
		}
	}

	/**
	 * Opens the Play Store purchase screen. Its result reaches the host activity under
	 * REQUEST_CODE, and the host must pass it to onActivityResult here.
	 */
	private void triggerBuy( PendingIntent pendingIntent) throws IntentSender.SendIntentException{
		Activity activity = nContext.get();
		activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
				REQUEST_CODE, new Intent(),
				Integer.valueOf(0), Integer.valueOf(0),
				Integer.valueOf(0));
	}

	/**
	 * Topup function
	 * 
	 * This public function call must in the following orders
	 * 1) call getTopupCodeList at first
	 * 2) Wait for the complete callback
	 * 3) Pick up Itemcode from result
	 * 4) Call topup function
	 * @param txn_id
	 * @param itemcode
	 * @param cert
	 * @param serverid
	 */
	public void topup(long level,String itemcode, String txn_id,String cert,String serverid){
		if(itemcode!=null&&!"".equals(itemcode))
			SDK.analytic_purchase_initiated(itemcode,getMYRFromItemcode(itemcode));
		else
			SDK.analytic_purchase_initiated("web_all",0);
		
		long magicnum = CacheVariable.getMagicNumber();
		String paymentType = "google";
		Console.e("Megicnum2:" + level + ">" + magicnum);
		// Uses the same threshold as showItemcodeSelection. For example, magicnum 10 with level 10
		// selects "mweb", level 9 keeps "google", and a missing Play Store always selects "mweb".
		if((magicnum>0 && level>=magicnum) || !Util.isPlayStoreExists()){
			Console.e("MagicNum:" + level + "," + Util.isPlayStoreExists());
			paymentType="mweb";
		}

		// Conditions.
		if(paymentType.equals("google") && (itemcode==null || "".equals(itemcode))){
			mCallback.onPaymentComplete(null,txn_id,itemcode,cert,serverid,-3026,0,0);
		}else{
			Console.e(paymentType);
			// Check for internet connection
			if(Util.hasConnection()){
				topupinfo = new IGTopup();
				topupinfo.character_id = cert;
				topupinfo.serverid = serverid;
				topupinfo.itemcode = itemcode;
				topupinfo.txn_id = txn_id;

				// For the "mol.mobile" type, the MYR price is turned into cents and appended to
				// the itemcode. For example, 4.90 becomes amount 490 and itemcode "A::490".
				if(paymentType.equals("mol.mobile")){
					/* Create :: Amount in Cents */
					String cacheItemcodeList = CacheVariable.getItemCodeList();
					Gson gson = new Gson();
					IGItemCode[] itemcodes = gson.fromJson(cacheItemcodeList, IGItemCode[].class);

					double amount = 0;

					if(!"".equals(topupinfo.itemcode)){
						for (int i=0; i<itemcodes.length; i++){
							if (itemcodes[i].itemcode.equals(topupinfo.itemcode)) {

								Console.d("found itemcode");

								for (int j=0; j<itemcodes[i].value.length; j++){

									if (itemcodes[i].value[j].currency.equals("myr")){
										/* Minor Amount in MYR */
										amount = (itemcodes[i].value[j].amount) * 100;
									}
								}
							}
						}
					}

					topupinfo.amount = (int)amount;
					topupinfo.itemcode = topupinfo.itemcode +"::"+topupinfo.amount;
					/* End :: Amount in Cents */
				}


				Sqlite db = new Sqlite(StaticHolder.getContext());
				Console.d(txn_id + ":" + db.isTxnIDExist(txn_id));
				// Each txn_id may be stored only once: a repeat reports -3014 and a failed insert
				// reports -3022. The row is written before any purchase screen opens, so
				// complete() can find it later by trans token.
				if(!db.isTxnIDExist(txn_id)){
					if(db.insert(topupinfo)){
						if( paymentType.equals("mweb") ){
							nMainView.show(topupinfo.itemcode, topupinfo.txn_id,topupinfo.character_id,topupinfo.serverid);
						}else{
							// Save transaction Info
							if(SDK.debug)Console.d("Saving Transaction Info");
							if(!paymentType.equals("mol.mobile")){

								// If billing is not yet bound, the purchase waits for
								// onServiceConnected through callLater.
								if (mService != null) {
									googleBuy(topupinfo.character_id,topupinfo.serverid,topupinfo.txn_id,topupinfo.itemcode,topupinfo.getTransToken());
								} else {
									callLater = true;
								}

							}
						}	
					}else{
						// Sqlite insertion error
						Console.w("Sqlite insertion error.");
						SDK.analytic_purchase_cancelled(itemcode,getMYRFromItemcode(itemcode),-3022);
						mCallback.onPaymentComplete(null,txn_id,itemcode,cert,serverid,-3022,completeCallCount,completeCallCountTotal);
					}
				}else{
					// Topup id is existed
					mCallback.onPaymentComplete(null,txn_id,itemcode,cert,serverid,-3014,completeCallCount,completeCallCountTotal);
				}
			}else{
				// No internet connection
				SDK.analytic_purchase_cancelled(itemcode,getMYRFromItemcode(itemcode),-3003);
				mCallback.onPaymentComplete(null,txn_id,itemcode,cert,serverid,-3003,completeCallCount,completeCallCountTotal);
			}
		}
	}



	/**
	 * Returns the billing service's response code, where 0 means consumed, or -1 when the remote
	 * call throws.
	 */
	private int consume(String token){

		Console.d("Consume item");
		int response = -1;
		Activity activity = nContext.get();

		try {
			response =mService.consumePurchase(3, activity.getPackageName(), token);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return response;
	}


	/**
	 * After this, nContext.get() returns null, so googleBuy reports -3999 and getPurchasedItem
	 * returns an empty list.
	 */
	public void onDestroy(){
		if (mServiceConn != null) {
			nContext.get().unbindService(mServiceConn);
		}
		nContext.clear();
	}

	/**
	 * Takes orderId, purchaseToken, developerPayload (the trans token) and productId. When the
	 * local row exists, it caches the transaction and posts TOPUPCOMPLETE with the row's details.
	 * Otherwise it sends a fault report with the Play Store's productId. completeCallCountTotal
	 * rises in both cases.
	 */
	private void complete(String receipt,String receipt_token,String trans_token,String itemcode){
	    Console.d("Topup Checking complete function ======== /n");
	    String pToken = CacheVariable.getLastToken();
	    
		HttpPostObject post = new HttpPostObject(Properties.getAPITopupURL(),this,TOPUPCOMPLETE);

		post.putParam("sessionid", pToken);
		post.putParam("receipt_token", receipt_token);
		post.putParam("receipt", receipt);
		post.putParam("trans_token", trans_token);
		Sqlite s = new Sqlite(nContext.get());
		HashMap<String, String> data = s.get(trans_token);
		completeCallCountTotal++;
		if(data!=null){
		      Console.d("topup check complete get data");
			double price = getMYRFromItemcode(data.get("itemcode"));
			SDK.analytic_purchase(data.get("itemcode"),price);
			TopupTransaction transaction = new TopupTransaction();
			transaction.cert = data.get("characterid");
			transaction.serverid = data.get("serverid");
			transaction.txn_id = data.get("txn_id");
			transaction.itemcode = data.get("itemcode");
			cachedTransaction.put(trans_token,transaction);
			post.putParam("itemcode", data.get("itemcode"));
			post.putParam("txn_id", data.get("txn_id"));
			post.putParam("type", "google");
			post.putParam("characterid", data.get("characterid"));
			post.putParam("serverid", data.get("serverid"));
			post.putParam("time", data.get("time"));
			Util.httpPost(post);
		}else{
		      Console.d("topup check complete no data");
			reportFaultTransaction(receipt,receipt_token,itemcode);
		}
		s.close();
	}

	/**
	 * It is used when a purchase is failed from server-side.
	 * 
	 * @param receipt
	 * @param receipt_token
	 * @param itemcode
	 */
	private void reportFaultTransaction(String  receipt, String  receipt_token, String  itemcode){
		Console.d("report transtion fail");
		final String TOPUPREPORT_URL = Properties.getAPITopupReportURL();
		// The reply comes back through the TOPUPREPORT branch of onHttpResponse, which consumes
		// the purchase only if the server accepts it.
		HttpPostObject post = new HttpPostObject(TOPUPREPORT_URL, this, TOPUPREPORT);

		post.putParam("game", Properties.getGameID());
		post.putParam("receipt_token", receipt_token);
		post.putParam("receipt", receipt);
		post.putParam("itemcode", itemcode);
		post.putParam("sessionid", CacheVariable.getLastToken());

		// The purchase is consumed once the service has taken the report (onHttpResponse).
		Util.httpPost(post);
	}

	/**
	 * Completes only the first owned purchase whose productId matches, then stops. It defers like
	 * checkAndConsume when billing is not bound.
	 */
	private void checkAndConsumeItem(String itemcode){
		JSONObject json = null;
		if (mService != null) {
			ArrayList<HashMap<String, String>> purchased_items = getPurchasedItem(null);
			for (HashMap<String, String> item : purchased_items) {
				try {
					json = new JSONObject(item.get("detail"));
					if (json.get("productId")!=null && json.get("productId").equals(itemcode)) {
						if(json.has("orderId")){
							complete(json.getString("orderId"), json.getString("purchaseToken"), json.getString("developerPayload"),json.getString("productId"));
						}else{
							complete("", json.getString("purchaseToken"), json.getString("developerPayload"),json.getString("productId"));
						}
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			callLaterConsume = true;
		}
	}

	private void showInfo(String con){		
		Activity activity = nContext.get();
		// The dialog is shown only while the activity is still reachable.
		if(activity!=null){
			new AlertDialog.Builder(activity)
			.setTitle("Payment Result")
			.setMessage(con)
			.setPositiveButton("OK", null)
			.show();
		}
	}

	/**
	 * Get google wallet buy intent and initiate the purchase
	 * 
	 * @param txn_id
	 * @param itemcode
	 * @param cert
	 * @param serverid
	 */
	private void googleBuy(String cert,String serverid,String txn_id,String itemcode,String developerPayload){
		Activity activity = nContext.get();
		int status = 1;
		if(activity!=null){
			try {
				PendingIntent pendingIntent = null;
				Bundle buyIntentBundle = mService.getBuyIntent(3,activity.getPackageName(),itemcode, "inapp",developerPayload);
				pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

				if(pendingIntent!=null){
					triggerBuy(pendingIntent);
				}else{
					//Send check in transaction first before purchase.
					checkAndConsumeItem(itemcode);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				status = -3999;
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
				status = -3999;
			}
		}else{
			// Activity is gone
			status = -3999;
		}

		if(mCallback!=null && status!=1){
			SDK.analytic_purchase_cancelled(itemcode,getMYRFromItemcode(itemcode),status);
			mCallback.onPaymentComplete(null,txn_id,itemcode,cert,serverid,status,completeCallCount,completeCallCountTotal);
		}
	}

	/**
	 * Get Game Point from Itemcode
	 */
	public static double getGamePointFromItemcode(String itemcode){
		double result = 0;
		String cacheItemcodeList = CacheVariable.getItemCodeList();
		if(itemcode!=null && cacheItemcodeList!=null){
			try{
				if(!"".equals(cacheItemcodeList)){
					Gson gson = new Gson();
					IGItemCode[] itemcodes = gson.fromJson(cacheItemcodeList, IGItemCode[].class);
					for (IGItemCode itemcode2 : itemcodes) {
						if(itemcode.equals(itemcode2.itemcode)){
							for (IGItemCodePrice price : itemcode2.value) {
								if(price.currency.equals("game")){
									result = price.amount;
								}
							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Lists every itemcode in the cache. On a parse failure it forces a refresh and returns
	 * whatever was collected.
	 */
	private ArrayList<String> getProductListForInMobi(){
		ArrayList<String> result = new ArrayList<String>();
		String cacheItemcodeList = CacheVariable.getItemCodeList();
		try{
			Gson gson = new Gson();
			IGItemCode[] itemcodes = gson.fromJson(cacheItemcodeList, IGItemCode[].class);
			for (IGItemCode itemcode2 : itemcodes) {
				result.add(itemcode2.itemcode);
			}
		}catch(Exception e){
			e.printStackTrace();
			getTopupCodeList(true);
		}
		return result;
	}

	/**
	 * Get the activity result from Google wallet Purchase.
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode==REQUEST_CODE){
			String purchaseData = null;
			Console.d("in app purchase " + data);
			purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

			if (resultCode == Activity.RESULT_OK) {
				try {
					Console.d("Purchase onActivityResult");
					JSONObject jo = new JSONObject(purchaseData);
					Console.d("Purchase State: " + jo.getInt("purchaseState"));
					// purchaseState 0 goes to complete(). A positive state reports -3008 and a
					// negative one reports -3018, both using the transaction cached under the
					// developer payload. A result other than OK, or unreadable JSON, goes to
					// cancelTopuWithoutData.
					if(jo.getInt("purchaseState")==0){
						if(jo.has("orderId")){
							complete(jo.getString("orderId"), jo.getString("purchaseToken"), jo.getString("developerPayload"),jo.getString("productId"));
						}else{
							complete("", jo.getString("purchaseToken"), jo.getString("developerPayload"),jo.getString("productId"));
						}
					}else{
						if(jo.getInt("purchaseState")>0){
							TopupTransaction tmp = cachedTransaction.get(jo.getString("developerPayload"));
							SDK.analytic_purchase_cancelled(tmp.itemcode,getMYRFromItemcode(tmp.itemcode),-3008);
							mCallback.onPaymentComplete(null,tmp.txn_id,tmp.itemcode,tmp.cert,tmp.serverid,-3008,completeCallCount,completeCallCountTotal);
						}else{
							TopupTransaction tmp = cachedTransaction.get(jo.getString("developerPayload"));
							SDK.analytic_purchase_cancelled(tmp.itemcode,getMYRFromItemcode(tmp.itemcode),-3018);
							mCallback.onPaymentComplete(null,tmp.txn_id,tmp.itemcode,tmp.cert,tmp.serverid,-3018,completeCallCount,completeCallCountTotal);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					cancelTopuWithoutData();
				}	
			}else{
				cancelTopuWithoutData();
			}
		}
	}

	/**
	 * Reports -3008 with cached item details when a transaction exists for mLast_trans_token, and
	 * with all fields null otherwise.
	 */
	private void cancelTopuWithoutData(){
		TopupTransaction tmp = cachedTransaction.get(mLast_trans_token);
		if(tmp!=null){
			SDK.analytic_purchase_cancelled(tmp.itemcode,getMYRFromItemcode(tmp.itemcode),-3008);
			mCallback.onPaymentComplete(null,tmp.txn_id,tmp.itemcode,tmp.cert,tmp.serverid,-3008,completeCallCount,completeCallCountTotal);
		}else{
			mCallback.onPaymentComplete(null,null,null,null,null,-3008,completeCallCount,completeCallCountTotal);
		}
	}

	
	/**
	 * Collects owned in-app purchases, calling itself with each continuation token until none
	 * remains. Each entry maps "detail" to the purchase JSON and "signature" to its signature. A
	 * missing activity, a nonzero response or a RemoteException contributes nothing for that page.
	 */
	private ArrayList<HashMap<String, String>> getPurchasedItem(String continuationToken) {
		Activity activity = nContext.get();
		ArrayList<HashMap<String, String>> purchased_list = new ArrayList<HashMap<String, String>>();
		if(activity!=null){
			Bundle ownedItemsBundle = null;
			try {
				ownedItemsBundle = mService.getPurchases(3, activity.getPackageName(), "inapp", continuationToken);

				int response = ownedItemsBundle.getInt("RESPONSE_CODE");
				if (response == 0) {
					ArrayList<String> purchaseDataList = ownedItemsBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItemsBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					String string = ownedItemsBundle.getString("INAPP_CONTINUATION_TOKEN");

					for (int i = 0; i < purchaseDataList.size(); ++i) {
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("signature", signatureList.get(i));
						item.put("detail", purchaseDataList.get(i));
						purchased_list.add(item);
					}

					if (string != null) {
						purchased_list.addAll(getPurchasedItem(string));
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return purchased_list;
	}

	/**
	 * Passes the item view's selection and status to the host unchanged.
	 */
	@Override
	public void onWebItemcodeSelected(String itemcode, int status) {
		mCallback.onItemCodeSelected(itemcode, status);
	}
}
