package com.beltania.sdk.model;

/** The service's record of a completed top-up. */
public class TopupTransaction {
	/**
	 * cert and the rest are passed on to the game's payment callback.
	 */
	public String cert;
	public String serverid;
	public String txn_id;
	public String itemcode;
}
