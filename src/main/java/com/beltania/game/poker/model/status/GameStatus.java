/*
 * Adds poker-only error codes in the -60000 range to the common game status codes.
 * ERR_CARD_NOT_ON_HAND takes -60000 itself, though it is listed last.
 */
package com.beltania.game.poker.model.status;

import com.beltania.game.common.model.status.AbstractGameStatus;

@SuppressWarnings("WeakerAccess")
public
class GameStatus
extends AbstractGameStatus
{
	public static final int ERR_RAISE_TOO_LOW					= -60001;
	public static final int ERR_NO_AUTO_ACTION_AVAILABLE		= -60002;
	public static final int ERR_UNKNOWN_PROMPT_TYPE				= -60003;
	public static final int ERR_CARD_SELECTED					= -60004;
	public static final int ERR_CARD_NOT_ON_HAND				= -60000;
}
