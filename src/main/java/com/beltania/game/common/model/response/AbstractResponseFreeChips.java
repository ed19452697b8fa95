/*
 * Response to a free-chips request reporting the player's chip count, gem count and next chip
 * redemption time. The payload constructor stores all three and fixes the status at 1.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestFreeChips;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseFreeChips extends Response {
	
	protected long responsePlayerChip = 0;
	protected long responsePlayerGem = 0;
	/**
	 * Stored by reference, and Date is mutable, so later changes to the caller's object show
	 * through the getter.
	 */
	protected Date responsePlayerNextChipsRedemptionTime = null;

	protected AbstractResponseFreeChips() {
		super();
		
	}
	
	/**
	 * In this status-only form the chip and gem counts stay 0 and the redemption time stays null,
	 * so readers of such a response see 0, 0 and null.
	 */
	public AbstractResponseFreeChips(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponseFreeChips(@NotNull AbstractRequestFreeChips request, long playerChip, long playerGem, @NotNull Date playerNextChipsRedemptionTime) {
		super(request, 1);

		this.responsePlayerChip = playerChip;
		this.responsePlayerGem = playerGem;
		this.responsePlayerNextChipsRedemptionTime = playerNextChipsRedemptionTime;
	}

	public long getResponsePlayerChip() {
		return responsePlayerChip;
	}
	public long getResponsePlayerGem() {
		return responsePlayerGem;
	}
	public Date getResponsePlayerNextChipsRedemptionTime() {
		return responsePlayerNextChipsRedemptionTime;
	}

}
