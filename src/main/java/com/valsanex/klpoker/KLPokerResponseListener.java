/*
 * Groups the callback interfaces through which request results and request failures are handed
 * back to the game code. Most request kinds come as a pair: a response listener that receives the
 * decoded result, and a request-error listener that receives only an int error id. Fold, match end
 * and match start have only a response listener. DCRF has two pairs, a Mod pair whose response
 * carries a ResponseDCRFPrompt and a plain pair whose response carries a ResponseDCRF. The outer
 * class holds nothing but these nested interfaces and serves only as a namespace.
 */
package com.valsanex.klpoker;

import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.common.model.request.AbstractRequestLeaveTable;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.KOPLeaderboard;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.PlayerHallOfFame;
import com.beltania.game.poker.model.PlayerScore;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.config.GameConfig;
import com.beltania.game.poker.model.response.ResponseDCRF;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;

import java.util.List;
import java.util.Map;

public class KLPokerResponseListener {
	/**
	 * Success carries no payload; the call only signals that the top-up answer arrived.
	 */
	public interface TopUpResponseListener {
		public void topUpResponse();
	}
	/**
	 * Every error listener in this class takes only an int id, so the meaning of an id is fixed by
	 * whoever reports it, not here.
	 */
	public interface TopUpRequestErrorListener {
		public void topUpRequestError(int errorId);
	}

	public interface KOPLeaderboardResponseListener {
		/**
		 * Delivers a list of entries, a separate total count and a separate KOPLeaderboard for the
		 * player, all in one call.
		 */
		public void kopLeaderboardResponse(List<KOPLeaderboard> kopScores, int totalCount, KOPLeaderboard player);
	}
	public interface KOPLeaderboardRequestErrorListener {
		public void kopLeaderboardRequestError(int errorId);
	}
	
	public interface KOPHallOfFameResponseListener {
		public void kopHallOfFameResponse(List<PlayerHallOfFame> halleOfFames);
	}
	public interface KOPHallOfFameRequestErrorListener {
		public void kopHallOfFameRequestError(int errorId);
	}
	
	public interface KOPBuyInCalculationResponseListener {
		/**
		 * Buy-in options arrive as a map from String keys to Long amounts; the keys are not
		 * defined here.
		 */
		public void kopBuyInCalculationResponse(Map<String, Long> buyInAvailable);
	}
	public interface KOPBuyInCalculationRequestErrorListener {
		public void kopBuyInCalculationRequestError(int errorId);
	}
	

  public interface CombineTokenResponseListener {
    /**
     * Combining tokens yields one Reward object, which is passed straight to the receiver.
     */
    public void combineTokenResponse(Reward reward);
  }
  public interface CombineTokenRequestErrorListener {
    public void combineTokenRequestError(int errorId);
  }
  
	public interface PlayerMailActionResponseListener {
		public void playerMailActionResponse();
	}
	public interface PlayerMailActionRequestErrorListener {
		public void playerMailActionRequestError(int errorId);
	}
	
	public interface PlayerRewardResponseListener {
		/**
		 * rewardCount is passed separately from the rewards list, along with the sender's name,
		 * FBID and numeric id.
		 */
		public void playerRewardResponse(int rewardCount, String senderName, List<Reward> rewards, String senderFBID, long senderID);
	}
	public interface PlayerRewardRequestErrorListener {
		public void playerRewardRequestError(int errorId);
	}
	
	public interface FreeChipsResponseListener {
		public void freeChipsResponse();
	}
	public interface FreeChipsRequestErrorListener {
		public void freeChipsRequestError(int errorId);
	}

	public interface LeaderboardResponseListener {
		/**
		 * Unlike the other response listeners, this one also receives an errorMessage string. It
		 * gets the requested AbstractPlayerScore.Type, so a receiver can tell which board the
		 * scores belong to, and the player's id.
		 */
		public void leaderboardResponse(String errorMessage, AbstractPlayerScore.Type requestType, List<PlayerScore> playerScores, int totalCount, long playerID);
	}
	public interface LeaderboardRequestErrorListener {
		public void leaderboardRequestError(int errorId);
	}

	public interface FoldResponseListener {
		/**
		 * Fold reports only a user game id string and has no error listener of its own.
		 */
		public void foldResponse(String userGameID);
	}

	public interface MatchEndResponseListener {
		/**
		 * Match end hands over the full Match and the full Table together.
		 */
		public void matchEndResponse(Match fullMatch, Table fullTable);
	}

	public interface SelectCardResponseListener {
		public void selectCardResponse(Card selectedCard);
	}
	public interface SelectCardRequestErrorListener {
		public void selectCardRequestError(int errorId);
	}

	/**
	 * The Mod pair returns a ResponseDCRFPrompt, while the plain DCRF pair below returns a
	 * ResponseDCRF; both also pass the full Match.
	 */
	public interface DCRFRequestModErrorListener {
		public void dcrfRequestModError(int errorId);
	}
	public interface DCRFResponseModListener {
		public void dcrfResponseMod(Match fullMatch, ResponseDCRFPrompt dcrfResponse);
	}

	public interface DCRFRequestErrorListener {
		public void dcrfRequestError(int errorId);
	}
	public interface DCRFResponseListener {
		public void dcrfResponse(Match fullMatch, ResponseDCRF dcrfResponse);
	}

	public interface MatchStartResponseListener {
		/**
		 * Match start shares the ResponseDCRFPrompt type with the DCRF Mod response and has no
		 * matching error listener.
		 */
		public void matchStartResponse(Match fullMatch, ResponseDCRFPrompt dcrfPrompt);
	}

	public interface LeaveTableRequestErrorListener {
		public void leaveTableRequestError(int errorId);
	}
	public interface LeaveTableResponseListener {
		/**
		 * Leaving reports a status code, the AbstractRequestLeaveTable.LeaveReason and a
		 * forceStand flag rather than a table or a match.
		 */
		public void leaveTableResponse(int currentStatusCode, AbstractRequestLeaveTable.LeaveReason leaveReason, boolean forceStand);
	}

	public interface BuyInRequestErrorListener {
		public void buyInRequestError(int errorId);
	}
	public interface BuyInResponseListener {
		public void buyInResponse(Table fullTable);
	}

	public interface MatchResumeRequestErrorListener {
		public void matchResumeRequestError(int errorId);
	}
	public interface MatchResumeResponseListener {
		/**
		 * Passes Table and Match in the opposite order to matchEndResponse, which takes Match
		 * first.
		 */
		public void matchResumeResponse(Table fullTable, Match fullMatch);
	}

	public interface SetNameRequestErrorListener {
    public void setNameRequestError(int errorId);
  }
  public interface SetNameResponseListener {
    public void setNameResponse();
  }
	
	public interface GameConfigRequestErrorListener {
		public void gameConfigRequestError(int errorId);
	}
	public interface GameConfigResponseListener {
		/**
		 * The configuration arrives as a whole GameConfig model object.
		 */
		public void gameConfigResponse(GameConfig config);
	}

	public interface PlayerInfoRequestErrorListener {
		public void playerInfoRequestError(int errorId);
	}
	public interface PlayerInfoResponseListener {
		/**
		 * The player arrives as a whole Player model object.
		 */
		public void playerInfoResponse(Player player);
	}
}
