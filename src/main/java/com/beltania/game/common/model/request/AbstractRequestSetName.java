/*
 * Request holding a player ID plus a new name, a country name and a language, each returned by a
 * plain getter. The public constructor passes 0L to the Request constructor and stores all four as
 * given.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestSetName extends Request {

	protected String requestPlayerID = null;
	protected String requestNewName = null;
	protected String requestCountryName = null;
	protected String requestLanguage = null;
	
	protected AbstractRequestSetName() {
		super();
		
	}

	public AbstractRequestSetName(@NotNull String requestPlayerID, String requestNewName, @NotNull String requestCountryName, @NotNull String requestLanguage) {
		super(0L);
		
		this.requestPlayerID = requestPlayerID;
		this.requestNewName = requestNewName;
		this.requestCountryName = requestCountryName;
		this.requestLanguage = requestLanguage;
	}

	public String getRequestPlayerID() {
		return requestPlayerID;
	}
	
	public String getRequestNewName() {
		return requestNewName;
	}

	public String getRequestCountryName() {
		return requestCountryName;
	}

	public String getRequestLanguage() {
		return requestLanguage;
	}

}
