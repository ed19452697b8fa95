/*
 * Poker response to a leave-table request typed to Player. On failure it passes only a status. On
 * success it forwards the player, the table ID, a LeaveReason value and a flag for changing lobby
 * to the shared base.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.request.AbstractRequestLeaveTable;
import com.beltania.game.common.model.response.AbstractResponseLeaveTable;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.request.RequestLeaveTable;

import org.jetbrains.annotations.NotNull;

public class ResponseLeaveTable extends AbstractResponseLeaveTable<Player> {

    private ResponseLeaveTable() {
    }

    public ResponseLeaveTable(@NotNull RequestLeaveTable request, int requestStatus) {
        super(request, requestStatus);
    }

    /**
     * @param responsePlayer at the time when he left
     */
    public ResponseLeaveTable(@NotNull RequestLeaveTable request, @NotNull Player responsePlayer, String responseTableID, AbstractRequestLeaveTable.LeaveReason responseReason, boolean responseChangingLobby) {
        super(request, responsePlayer, responseTableID, responseReason, responseChangingLobby);
    }

}
