package com.beltania.sdk.model;

/** The service's answer: err_code 1 for success, with its data. */
public class ServerResponse<T> {
	/**
	 * Anything other than 1 is the error, and data is then not relied on.
	 */
	public int err_code;
	public T data;
}
