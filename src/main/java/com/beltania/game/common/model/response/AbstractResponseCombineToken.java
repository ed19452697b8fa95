/*
 * Response to a combine-token request carrying a map from Integer keys to Long values and a reward
 * object typed by the subclass. The payload constructor fixes the status at 1.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractReward;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestCombineToken;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseCombineToken<TReward extends AbstractReward> extends Response {
	
	/**
	 * Starts as an empty HashMap, so a response built by the status-only constructor returns an
	 * empty map rather than null. The payload constructor replaces it with the caller's map by
	 * reference, and that map may itself be null.
	 */
	protected Map<Integer, Long> playerTokens = new HashMap<>();
	protected TReward reward = null;

	protected AbstractResponseCombineToken() {
		super();
		
	}
	
	public AbstractResponseCombineToken(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponseCombineToken(@NotNull AbstractRequestCombineToken request, Map<Integer, Long> tokens, TReward reward) {
		super(request, 1);

		this.playerTokens = tokens;
		this.reward = reward;
	}

	public Map<Integer, Long> getPlayerTokens() {
		return playerTokens;
	}
	public TReward getReward() {
		return reward;
	}

}
