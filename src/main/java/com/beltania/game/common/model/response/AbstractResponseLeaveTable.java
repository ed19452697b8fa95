/*
 * Response to a leave-table request carrying a player, a table ID, a LeaveReason from
 * AbstractRequestLeaveTable and a flag named isBuyInNewLobby. The payload constructor fixes the
 * status at 1 and stores all four as given.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractPlayer;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestLeaveTable;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseLeaveTable<TPlayer extends AbstractPlayer> extends Response {
	
	/**
	 * Defaults to LeaveReason.DEFAULT, with the flag below defaulting to false, and the
	 * status-only constructor keeps both defaults. The payload constructor overwrites the reason
	 * with whatever is passed, including null.
	 */
	protected AbstractRequestLeaveTable.LeaveReason playerKickedReason = AbstractRequestLeaveTable.LeaveReason.DEFAULT;
	protected boolean isBuyInNewLobby = false;

	protected TPlayer responsePlayer;
	protected String responseTableID;

	public TPlayer getResponsePlayer() {
		return responsePlayer;
	}
	
	public String getResponseTableID() {
		return responseTableID;
	}
	
	protected AbstractResponseLeaveTable() {
		super();
		
	}

	public AbstractResponseLeaveTable(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponseLeaveTable(@NotNull AbstractRequestLeaveTable request, @NotNull TPlayer player, String tableID, AbstractRequestLeaveTable.LeaveReason playerKickedReason, boolean isBuyInNewLobby) {
		super(request, 1);

		this.responsePlayer = player;
		this.responseTableID = tableID;
		this.playerKickedReason = playerKickedReason;
		this.isBuyInNewLobby = isBuyInNewLobby;
	}

	public AbstractRequestLeaveTable.LeaveReason getPlayerKickedReason() {
		return playerKickedReason;
	}

	public boolean isBuyInNewLobby() {
		return isBuyInNewLobby;
	}
	
}
