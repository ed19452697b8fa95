/*
 * Builds a poker request to change a player's name, country and language, passing all four values
 * to the shared set-name base class; the shorter constructor sends null in the name slot so only
 * country and language are supplied.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestSetName;

import org.jetbrains.annotations.NotNull;

public class RequestSetName extends AbstractRequestSetName {

    private RequestSetName() {
    }

    /**
     * change user name
     * @param requestPlayerID String
     * @param requestNewName String
     * @param requestCountryName String
     * @param requestLanguage String
     */
    public RequestSetName(@NotNull String requestPlayerID, @NotNull String requestNewName, @NotNull String requestCountryName, @NotNull String requestLanguage) {
        super(requestPlayerID, requestNewName, requestCountryName, requestLanguage);
    }

    /**
     * change country
     */
    public RequestSetName(@NotNull String requestPlayerID, @NotNull String requestCountryName, @NotNull String requestLanguage) {
        // The name argument to the base is null on this path; any handling of a missing name is
        // left to the base class.
        super(requestPlayerID, null, requestCountryName, requestLanguage);
    }

}
