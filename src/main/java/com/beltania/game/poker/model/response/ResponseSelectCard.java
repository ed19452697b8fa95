/*
 * Reply to a card-selection request. It carries a status code and optionally the card being
 * revealed, which callers read through the single getter.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.base.Response;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.request.RequestSelectCard;

public
class ResponseSelectCard
extends Response
{
	/**
	 * Stays null when the status-only constructor is used, so the getter then returns null.
	 */
	private
	Card						responseRevealCard		= null;
	
	
	@SuppressWarnings("unused")
	private
	ResponseSelectCard()
	{
	}

	
	public
	ResponseSelectCard(
		final RequestSelectCard	request,
		final int				requestStatus)
	{
		super(request, requestStatus);
	}
	
	
	public
	ResponseSelectCard(
		final RequestSelectCard	request,
		final Card				responseRevealCard)
	{
		// The status is fixed at 1 here; use the three-argument constructor to give a card with a
		// different status.
		super(request, 1);
		
		this.responseRevealCard = responseRevealCard;
	}
	
	
	public
	ResponseSelectCard(
		final RequestSelectCard	request,
		final Card				responseRevealCard,
		final int				requestStatus)
	{
		super(request, requestStatus);
		
		this.responseRevealCard = responseRevealCard;
	}
	
	
	public Card getResponseRevealCard()
	{
		return responseRevealCard;
	}
	
}
