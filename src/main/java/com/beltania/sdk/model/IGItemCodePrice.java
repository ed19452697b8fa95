package com.beltania.sdk.model;

import java.io.Serializable;

/** One price of an item code: currency "usd", "myr" or "game" (the amount in the game). */
public class IGItemCodePrice implements Serializable {
	/**
	 * Amount is in the unit the currency names.
	 */
	public String currency;
	public double amount;
}
