/*
 * Holds the item codes from a list answer from the service.
 */
package com.beltania.sdk.model;

public class TopupCodeList {
	public IGItemCode[] itemcodes;
}
