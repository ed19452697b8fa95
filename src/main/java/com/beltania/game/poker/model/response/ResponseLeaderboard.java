/*
 * Poker leaderboard response typed to PlayerScore that declares no fields, so the shared base
 * holds all the state. Failure carries only a status. Success forwards the score type, a non-null
 * list of player scores, the user's ranking and the user's won amount unchanged.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.common.model.response.AbstractResponseLeaderboard;
import com.beltania.game.poker.model.PlayerScore;
import com.beltania.game.poker.model.request.RequestLeaderboard;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ResponseLeaderboard extends AbstractResponseLeaderboard<PlayerScore> {

    private ResponseLeaderboard() {
    }

    public ResponseLeaderboard(@NotNull RequestLeaderboard request, int requestStatus) {
        super(request, requestStatus);
    }

    public ResponseLeaderboard(
        @NotNull RequestLeaderboard request,
        AbstractPlayerScore.Type responseScoreType,
        @NotNull List<PlayerScore> responsePlayerScoreList,
        int responseUserRanking,
        long responseUserWonAmount) {

        super(request, responseScoreType, responsePlayerScoreList, responseUserRanking, responseUserWonAmount);
    }

}
