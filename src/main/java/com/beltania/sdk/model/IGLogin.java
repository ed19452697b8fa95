package com.beltania.sdk.model;

import com.beltania.sdk.SDK;

import java.io.Serializable;

/** What the game asks of a login: the platform and, for an account login, the account. */
public class IGLogin implements Serializable {
	public SDK.LOGIN_PLATFORM platform;
	public String account;
	/**
	 * Passed as the second connect value after account.
	 */
	public String account_info;
}
