/*
 * The item codes of a list request, together with its status.
 */
package com.beltania.sdk.model;

import java.io.Serializable;

public class IGItemcodeResult implements Serializable {
	public IGItemCode[] itemcodes;
	public int status;
}
