/*
 * Mail-action request for a player with a MailAction; one overload targets a specific mail ID,
 * while the other omits it and passes only the player and action.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestPlayerMailAction;

import org.jetbrains.annotations.NotNull;

public class RequestPlayerMailAction extends AbstractRequestPlayerMailAction {
	private RequestPlayerMailAction () {}
	
	public RequestPlayerMailAction (@NotNull String requestPlayerID, @NotNull String requestMailID, MailAction mailAction) {
		super(requestPlayerID, requestMailID, mailAction);
	}
	
	public RequestPlayerMailAction (@NotNull String requestPlayerID, MailAction mailAction) {
		super(requestPlayerID, mailAction);
	}
}
