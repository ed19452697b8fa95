/*
 * show posts a web top-up to the top-up URL with the last session token, item code, transaction,
 * character and server. onHttpResponse runs on the main thread with the answer and reads err_code,
 * and when err_code is 1 it also reads the transaction token, order id and price. It then passes
 * the outcome to the callback. The activity passed in is not kept.
 */
package com.beltania.sdk.widget;

import android.app.Activity;

import com.beltania.common.util.CacheVariable;
import com.beltania.common.util.HttpPostObject;
import com.beltania.common.util.Util;
import com.beltania.sdk.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/** Web top-up, for phones without Google Play: the service takes the payment and answers. */
public class IGTopupView implements HttpPostObject.HttpResponseCallback {

	public interface WebTopupComplete {
		void onWebTopupComplete(String itemcode, String txn_id, String trans_token, String cert, String serverid, int status,
								String orderid, Double price);
	}

	private final WebTopupComplete mCallback;

	public IGTopupView(Activity context, WebTopupComplete callback) {
		mCallback = callback;
	}

	public void show(String itemcode, String txn_id, String character_id, String serverid) {
		// This view is the HTTP callback, and WEBTOPUP is the request code.
		HttpPostObject post = new HttpPostObject(Properties.getAPITopupURL(), this, "WEBTOPUP");
		post.putParam("sessionid", CacheVariable.getLastToken());
		post.putParam("type", "web");
		post.putParam("itemcode", itemcode);
		post.putParam("txn_id", txn_id);
		post.putParam("characterid", character_id);
		post.putParam("serverid", serverid);
		Util.httpPost(post);
	}

	@Override
	public void onHttpResponse(HttpPostObject post, String result, int status) {
		String transToken = null;
		String orderId = null;
		double price = 0;
		// A null body keeps the status Util.httpPost gave: the HTTP code for a non-200 answer, or
		// -3004 when the request failed.
		if (result != null) {
			try {
				JSONObject response = new JSONObject(result);
				// err_code replaces the HTTP status, so the callback sees the service's code.
				status = response.getInt("err_code");
				if (status == 1) {
					JSONObject data = response.getJSONObject("data");
					transToken = data.getString("trans_token");
					orderId = data.getString("orderid");
					price = data.getDouble("price");
				}
			} catch (JSONException e) {
				// Unparsable JSON, or a field missing from a success answer, gives -3005, and any
				// field read before the failure stays set.
				status = -3005;
			}
		}
		// price stays 0 unless err_code was 1, and it is boxed, so the callback never gets a null
		// price.
		mCallback.onWebTopupComplete(post.getParam("itemcode"), post.getParam("txn_id"), transToken,
				post.getParam("characterid"), post.getParam("serverid"), status, orderId, price);
	}
}
