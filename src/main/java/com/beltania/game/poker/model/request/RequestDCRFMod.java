/*
 * Match action request built from a ResponseDCRFPrompt, carrying an Action, a raise amount and a
 * reveal card. It offers only two overloads: a full action with scheduled time 0, and a timed
 * Action.TIMEOUT with no raise or card.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.base.Request;
import com.beltania.game.poker.model.Action;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;

import org.jetbrains.annotations.NotNull;

public class RequestDCRFMod extends Request {
	private String requestMatchID = null;
	private String requestPlayerID = null;
	private Action requestAction = null;
	private Card requestRevealCard = null;
	/**
	 * Remains 0 when the request is built through the timeout overload.
	 */
	private long requestRaiseAmount = 0;

	private RequestDCRFMod () {}
	
	public RequestDCRFMod (@NotNull String requestMatchID, @NotNull ResponseDCRFPrompt prompt, @NotNull String requestPlayerID, Action requestAction, long requestRaiseAmount, Card requestRevealCard) {
		super(prompt, 0);
		this.requestMatchID = requestMatchID;
		this.requestPlayerID = requestPlayerID;
		this.requestAction = requestAction;
		this.requestRaiseAmount = requestRaiseAmount;
		this.requestRevealCard = requestRevealCard;
	}

	/**
	 * Used for timeouts: scheduledTime goes to the base, the reveal card stays null and the raise
	 * stays 0.
	 */
	public RequestDCRFMod (@NotNull String requestMatchID, @NotNull String requestPlayerID, @NotNull ResponseDCRFPrompt prompt, long scheduledTime) {
		super(prompt, scheduledTime);
		this.requestMatchID = requestMatchID;
		this.requestPlayerID = requestPlayerID;
		this.requestAction = Action.TIMEOUT;
	}

	public String getRequestMatchID() {
		return requestMatchID;
	}

	public String getRequestPlayerID() {
		return requestPlayerID;
	}

	public Action getRequestAction() {
		return requestAction;
	}

	public Card getRequestRevealCard() {
		return requestRevealCard;
	}

	public long getRequestRaiseAmount() {
		return requestRaiseAmount;
	}
}
