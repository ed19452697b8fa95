/*
 * Request that carries player, match and table IDs with a caller-chosen Action; all four arguments
 * are marked non-null.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.base.Request;
import com.beltania.game.poker.model.Action;

import org.jetbrains.annotations.NotNull;

public class RequestFold extends Request {
	private String requestPlayerID = null;
	private String requestMatchID = null;
	private String requestTableID = null;
	private Action requestAction = null;

	private RequestFold () {}

	public RequestFold (@NotNull String playerID, @NotNull String matchID, @NotNull String tableID, @NotNull Action action) {
		// Passes 0 to the base as the scheduled time, and no overload accepts another value, so
		// callers cannot set a delay for this request.
		super(0);
		requestPlayerID = playerID;
		requestMatchID = matchID;
		requestTableID = tableID;
		requestAction = action;
	}

	public String getRequestPlayerID() {
		return requestPlayerID;
	}

	public String getRequestMatchID() {
		return requestMatchID;
	}

	public String getRequestTableID() {
		return requestTableID;
	}

	public Action getRequestAction() {
		return requestAction;
	}
}
