/*
 * Poker response that binds the shared KOP leaderboard base to KOPLeaderboard entries. The failure
 * constructor sends only a status. The success constructor forwards the entry list, the requesting
 * user's ranking and that user's own stats entry unchanged.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseKOPLeaderboard;
import com.beltania.game.poker.model.KOPLeaderboard;
import com.beltania.game.poker.model.request.RequestKOPLeaderboard;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ResponseKOPLeaderboard extends AbstractResponseKOPLeaderboard< KOPLeaderboard > {

    private ResponseKOPLeaderboard() {
    }

    public ResponseKOPLeaderboard(
            @NotNull RequestKOPLeaderboard request,
            int requestStatus
    ) {
        super(request, requestStatus);
    }

    public ResponseKOPLeaderboard(
            @NotNull RequestKOPLeaderboard request,
            List< KOPLeaderboard > responseKOPLeaderboardList,
            int responseUserRanking,
            KOPLeaderboard responseMyKOPLeaderboardStats
    ) {
        super(request, responseKOPLeaderboardList, responseUserRanking, responseMyKOPLeaderboardStats);
    }

}
