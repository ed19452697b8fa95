/*
 * Declares the platform-side operations that the shared poker code calls through. Login and top-up
 * report their results through the two nested callback interfaces rather than through return
 * values. Font creation and text drawing hand back raw byte arrays. The rest are analytics hooks
 * that return nothing. Nothing here has behaviour of its own, so each implementer decides how
 * every call is carried out.
 */
package com.valsanex.klpoker;

import com.beltania.game.common.model.Session;

public interface KLPokerPlatformDelegate {
	/**
	 * Receives the outcome of a top-up code request or a purchase as a single message string; the
	 * interface fixes no format for it.
	 */
	public interface SdkTopUpCallback {
		public void topUpReturn(String message);
	}
	/**
	 * Receives the login outcome: success is an int rather than a boolean, so what its values mean
	 * is left to implementers. It arrives together with a platform-side identifier and the
	 * Session.Platform the login came from.
	 */
	public interface SdkLoginCallback {
		void loginReturn(int success, String platformId, Session.Platform platform);
	}
	
	/**
	 * Returns nothing, so the login result can reach the caller only through the given callback.
	 */
	public void sdkLogin(SdkLoginCallback callback);
	
	public void sdkTopUpCodeRequest(SdkTopUpCallback callback);
	/**
	 * Uses the same callback type as the code request, so one SdkTopUpCallback implementation can
	 * serve both calls.
	 */
	public void sdkTopUpPurchase(SdkTopUpCallback callback, String productId, int quantity);
	/**
	 * Takes no arguments and returns nothing, so nothing about the retry's outcome comes back
	 * through this call.
	 */
	public void sdkTopUpRetryRequest();
	
	/**
	 * Both overloads return a byte array rather than a font object; the second one adds a path
	 * argument that the first one lacks.
	 */
	public byte[] createFont(String font, int style, int size, boolean ellipsize);
	public byte[] createFont(String font, int style, int size, boolean ellipsize, String path);	
	/**
	 * Text drawing also yields a byte array; the overload below differs only by an extra language
	 * argument.
	 */
	public byte[] drawMultiLineEllipsizedText(String text, int ellipsizeWidth, int lineCount, boolean ellipsize, float xToDraw, float yToDraw, boolean isBestFit);
	public byte[] drawMultiLineEllipsizedText(String text, int ellipsizeWidth, int lineCount, boolean ellipsize, float xToDraw, float yToDraw, boolean isBestFit, String language);
	
	/**
	 * The googleAnalytic hooks return nothing, so callers never learn from the call whether an
	 * event was recorded.
	 */
	public void googleAnalyticSendCheckProfile();
	public void googleAnalyticSendCheckTutorial();
	public void googleAnalyticSendCheckLeaderBoard();
	public void googleAnalyticSendIsUsePreselectAction();
	public void googleAnalyticSendIsBankrupt();
	public void googleAnalyticNewPlayerTurnEnds(String currentTableName);
	public void googleAnalyticSendGameStatusError(String errorLocation, String error, int errorCode);
	
	public void googleAnalyticSendCurrentScreenShow(String screenName);
	public void googleAnalyticSendCurrentScreenHide(String screenName);
	public void googleAnalyticTopUpActions(String category, String action);
	public void googleAnalyticSendIsMatchEnd();
	public void googleAnalyticSendIsTimeOutDueToNoAction();
	public void googleAnalyticSendHasForgetClickOnButtonAfterShowCard();
	
	/**
	 * The facebookAnalytic events carry ids, chip amounts and durations as long, while day counts,
	 * free chips and token counts are int.
	 */
	public void facebookAnalyticEventOfStartLeisure(String currentTableName, long userID, long tableID, long buyIn);
	public void facebookAnalyticEventOfLeaveLeisure(String currentTableName, long userID, long tableID, long gameTime);
	public void facebookAnalyticEventOfAverageChipsWonPerMatch(String currentTableName, long userID, long tableID, long chipsWon);
	public void facebookAnalyticEventOfCheckLeaderBoard(long userID);
	public void facebookAnalyticEventOfCheckProfile(long userID);
	public void facebookAnalyticEventOfCheckTutorial(long userID);
	public void facebookAnalyticEventOfLobbyChipsLoseWhenLeave(long userID, String currentTableName, long tableID, long chipsLost);
	public void facebookAnalyticEventOfLobbyChipsWonWhenLeave(long userID, String currentTableName, long tableID, long chipsWon);
	public void facebookAnalyticEventOfAppLaunchInterval(int days);
	public void facebookAnalyticEventOfLeisureBuyIn(String currentTableName, long userID, long tableID, long chipsBuyIn);
	public void facebookAnalyticEventOfPrizeGivenAsTournamentReward(long userID, String tournamentName, long tournamentID, long amountOfRewards);
	public void facebookAnalyticEventOfCollectHourlyFreeChips(long userID, int freeChips);
	public void facebookAnalyticEventOfStartTournament(String tournamentName, long buyIn, long userID, long tournamentID);
	public void facebookAnalyticEventOfTournamentBuyIn(String tournamentName, long buyIn, long userID);
	public void facebookAnalyticEventOfTournamentTokenForge(long userID, long baseTokenID, String baseTokenName, String tournamentName, long tournamentID, int tokenForged);
	public void facebookAnalyticEventOfTournamentTokenWon(long userID, long tournamentID, String tournamentName, int tokensWon);
	public void facebookAnalyticEventOfEndTournament(String tournamentName, long buyIn, long userID);
	public void facebookAnalyticEventOfLeaveTournament(String tournamentName, long buyIn, long userID, boolean forceLeave);
}
