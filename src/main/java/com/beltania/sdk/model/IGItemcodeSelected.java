/*
 * The item code the player picked, with the selection's status.
 */
package com.beltania.sdk.model;

import java.io.Serializable;

public class IGItemcodeSelected implements Serializable {
	public String itemcode;
	public int status;
}
