/*
 * Activity-log request for a player, carrying a map from Long keys to String entries; both are
 * required and go unchanged to the shared base.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestLogPlayerActivity;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RequestLogPlayerActivity extends AbstractRequestLogPlayerActivity {
	private RequestLogPlayerActivity () {}
	
	public RequestLogPlayerActivity (@NotNull String requestPlayerID, @NotNull Map<Long, String> activityLog) {
		super(requestPlayerID, activityLog);
	}
}
