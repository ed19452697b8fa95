/*
 * Poker response to a combine-token request. The failure constructor carries only a status. The
 * success constructor passes the token map and reward to the shared base and keeps a list of
 * qualified tournament strings alongside them.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseCombineToken;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.request.RequestCombineToken;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ResponseCombineToken extends AbstractResponseCombineToken<Reward> {

    public ArrayList<String> getPlayerQualifiedTournaments() {
        return playerQualifiedTournaments;
    }

    /**
     * Package-private and set only by the success constructor, so it stays null on the status-only
     * path.
     */
    ArrayList<String> playerQualifiedTournaments;

    private ResponseCombineToken() {
    }

    public ResponseCombineToken(
            @NotNull RequestCombineToken request,
            int requestStatus
    ) {
        super(request, requestStatus);
    }

    public ResponseCombineToken(
            @NotNull RequestCombineToken request,
            Map<Integer, Long> responseTokenCollection,
            Reward responseReward,
            ArrayList<String> responsePlayerQualifiedTournaments
    ) {
        super(request, responseTokenCollection, responseReward);
        this.playerQualifiedTournaments = responsePlayerQualifiedTournaments;
    }
}
