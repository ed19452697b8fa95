/*
 * Poker response to a match-resume request typed to Table and Match. Success requires a table but
 * accepts a null match, which reaches the shared base as given; failure carries only a status.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseMatchResume;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.request.RequestMatchResume;

import org.jetbrains.annotations.NotNull;

public class ResponseMatchResume extends AbstractResponseMatchResume<Table, Match> {

    private ResponseMatchResume() {
    }

    public ResponseMatchResume(@NotNull RequestMatchResume request, int requestStatus) {
        super(request, requestStatus);
    }

    public ResponseMatchResume(@NotNull RequestMatchResume request, @NotNull Table responseTable, Match responseMatch) {
        super(request, responseTable, responseMatch);
    }
}
