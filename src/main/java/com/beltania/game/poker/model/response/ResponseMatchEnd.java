/*
 * Poker match-end message typed to Match and Table. It is built without a request, either from a
 * status alone or from a non-null match and table.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseMatchEnd;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.Table;

import org.jetbrains.annotations.NotNull;

public class ResponseMatchEnd extends AbstractResponseMatchEnd<Match, Table> {

    private ResponseMatchEnd() {
    }

    public ResponseMatchEnd(int requestStatus) {
        super(requestStatus);
    }

    public ResponseMatchEnd(@NotNull Match match, @NotNull Table table) {
        super(match, table);
    }

}
