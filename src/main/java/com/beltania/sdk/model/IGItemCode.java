/*
 * An item code the player can buy, with its type and its prices.
 */
package com.beltania.sdk.model;

import java.io.Serializable;

public class IGItemCode implements Serializable {
	public String itemcode;
	public String itemtype;
	public IGItemCodePrice[] value;
}
