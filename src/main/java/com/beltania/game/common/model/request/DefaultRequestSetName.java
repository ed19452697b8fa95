/*
 * Concrete set-name request with two public forms: the four-argument form supplies a new name and
 * the three-argument form supplies none.
 */
package com.beltania.game.common.model.request;

import org.jetbrains.annotations.NotNull;

public class DefaultRequestSetName extends AbstractRequestSetName {
	
	private DefaultRequestSetName() {
		
	}

	public DefaultRequestSetName(@NotNull String requestPlayerID, @NotNull String requestNewName, @NotNull String requestCountryName, @NotNull String requestLanguage) {
		super(requestPlayerID, requestNewName, requestCountryName, requestLanguage);
	}

	/**
	 * Passes null for the new name, so getRequestNewName returns null on requests built this way.
	 */
	public DefaultRequestSetName(@NotNull String requestPlayerID, @NotNull String requestCountryName, @NotNull String requestLanguage) {
		super(requestPlayerID, null, requestCountryName, requestLanguage);
	}

}
