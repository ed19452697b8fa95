package com.beltania.sdk.model;

import java.io.Serializable;
import java.util.UUID;

/** A top-up the game asks for; its transaction token stays the same for the top-up's life. */
public class IGTopup implements Serializable {
	public String character_id;
	public String serverid;
	public String txn_id;
	public String itemcode;
	public long magic_num;
	public int amount;
	/**
	 * Both are fixed when the object is made and are serialized with it, so they survive passing
	 * through an intent.
	 */
	private final String trans_token = UUID.randomUUID().toString();
	private final long time = System.currentTimeMillis();

	public String getTransToken() {
		return trans_token;
	}

	public long getTime() {
		return time;
	}
}
