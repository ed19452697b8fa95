/*
 * Poker response to a fold request. The failure constructor keeps only the given status, and each
 * ID stays null. The success constructor sets status 1 and records the player, table and match
 * IDs.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.base.Response;
import com.beltania.game.poker.model.request.RequestFold;

import org.jetbrains.annotations.NotNull;

public class ResponseFold extends Response {

    private String responsePlayerID;
    private String responseTableID;
    private String responseMatchID;

    public String getResponsePlayerID() {
        return responsePlayerID;
    }

    public String getResponseTableID() {
        return responseTableID;
    }

    public String getResponseMatchID() {
        return responseMatchID;
    }

    private ResponseFold() {

    }

    /**
     * Fold failure
     *
     * @param request request
     * @param requestStatus status
     */
    public ResponseFold(@NotNull RequestFold request, int requestStatus) {
        super(request, requestStatus);
    }

    /**
     * Fold success
     */

    public ResponseFold(@NotNull RequestFold requestFold, String responsePlayerID, String responseTableID, String responseMatchID) {
        // The success status is hard-coded as 1, while the failure path takes any status from the
        // caller.
        super(requestFold, 1);
        this.responsePlayerID = responsePlayerID;
        this.responseTableID = responseTableID;
        this.responseMatchID = responseMatchID;

    }

}
