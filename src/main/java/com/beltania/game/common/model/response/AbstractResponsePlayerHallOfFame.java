/*
 * Response to a hall-of-fame request carrying a list of entries typed by the subclass. The
 * constructor taking an AbstractRequestPlayerHallOfFame stores the list by reference without a
 * null check and fixes the status at 1. The constructor taking any Request and a status sets no
 * list.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractPlayerHallOfFame;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestPlayerHallOfFame;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponsePlayerHallOfFame<TPlayerHallOfFame extends AbstractPlayerHallOfFame> extends Response {
	
	protected List<TPlayerHallOfFame> responsePlayerHallOfFameList;

	public List<TPlayerHallOfFame> getResponsePlayerHallOfFameList() {
		return responsePlayerHallOfFameList;
	}

	protected AbstractResponsePlayerHallOfFame() {
		super();
		
	}
	
	public AbstractResponsePlayerHallOfFame(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponsePlayerHallOfFame(@NotNull AbstractRequestPlayerHallOfFame request, List<TPlayerHallOfFame> responsePlayerHallOfFameList) {
		super(request, 1);

		this.responsePlayerHallOfFameList = responsePlayerHallOfFameList;
	}

}
