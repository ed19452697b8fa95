package com.beltania.sdk.callback;

import com.beltania.sdk.model.IGItemCode;

/** Told the outcome of each payment, of an item code list request and of an item selection. */
public interface IGTopupManagerCallback {
	/**
	 * returnTransaction and totalTransaction count the payments answered out of those asked for.
	 */
	void onPaymentComplete(String trans_token, String txn_id, String itemcode, String cert, String serverid, int status,
						   int returnTransaction, int totalTransaction);

	void onTopupCodeListReturns(IGItemCode[] topupcodes, int status);

	void onItemCodeSelected(String itemcode, int status);
}
