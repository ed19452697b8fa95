/*
 * Carries the server's reply to a player's DCRF action request: who acted, which Action, the raise
 * amount, any revealed card and the round index, plus a prompt and a list of prompts for fold
 * users. The status-only constructor leaves all of these at empty defaults, while the full
 * constructor passes status 1 to the shared Response base and copies its arguments. The timeout
 * flag is never passed in but is read from the request's action, and every constructor stamps the
 * creation time.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.base.Response;
import com.beltania.game.poker.model.Action;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.request.RequestDCRF;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ResponseDCRF extends Response {

    private String responsePlayerID;
    private Action responseAction;
    private Card responseRevealCard;
    private long responseRaiseAmount;

    private int responseRoundIndex;
    /**
     * True only when the originating request's action is Action.TIMEOUT; there is no setter.
     */
    private boolean responseIsTimeout;

    /**
     * Each constructor sets this to the moment the object is built.
     */
    private Date responseTime;

    private ResponseDCRFPrompt responseDCRFPrompt;

    private List<ResponseDCRFPrompt> responseDCRFPromptToFoldUser;

    public List<ResponseDCRFPrompt> getResponseDCRFPromptToFoldUser() {
        return responseDCRFPromptToFoldUser;
    }

    public ResponseDCRFPrompt getResponseDCRFPrompt() {
        return responseDCRFPrompt;
    }

    /**
     * This is the only setter on the class, so the prompt is the one field that can change after
     * construction.
     */
    public void setResponseDCRFPrompt(ResponseDCRFPrompt responseDCRFPrompt) {
        this.responseDCRFPrompt = responseDCRFPrompt;
    }

    private ResponseDCRF() {
        responsePlayerID = null;
        responseAction = null;
        responseRevealCard = null;
        responseRaiseAmount = 0;
        responseRoundIndex = 0;
        responseIsTimeout = false;
        responseTime = new Date();
    }

    /**
     * On the failure path, player, action, card and both prompt fields stay null and the amounts
     * stay 0, but the time is still stamped.
     */
    public ResponseDCRF(@NotNull RequestDCRF request, int requestStatus) {
        super(request, requestStatus);

        this.responsePlayerID = null;
        this.responseAction = null;
        this.responseRevealCard = null;
        this.responseRaiseAmount = 0;
        this.responseRoundIndex = 0;
        this.responseIsTimeout = false;
        this.responseTime = new Date();
    }

    public ResponseDCRF(
            @NotNull RequestDCRF request,
            ResponseDCRFPrompt responseDCRFPrompt,
            List<ResponseDCRFPrompt> responseDCRFPromptToFoldUser,
            @NotNull String responsePlayerID,
            @NotNull Action responseAction,
            long responseRaiseAmount,
            Card responseRevealCard,
            int responseRoundIndex) {
        super(request, 1);

        // Defaults are written first and then overwritten below, so the final state matches the
        // arguments.
        this.responsePlayerID = null;
        this.responseAction = null;
        this.responseRevealCard = null;
        this.responseRaiseAmount = 0;
        this.responseRoundIndex = 0;
        this.responseIsTimeout = false;
        this.responseTime = new Date();

        this.responseRoundIndex = responseRoundIndex;
        this.responseDCRFPrompt = responseDCRFPrompt;
        this.responseDCRFPromptToFoldUser = responseDCRFPromptToFoldUser;
        this.responsePlayerID = responsePlayerID;
        this.responseAction = responseAction;
        this.responseRaiseAmount = responseRaiseAmount;
        this.responseRevealCard = responseRevealCard;
        // Example: a request with action TIMEOUT makes isResponseIsTimeout() return true, whatever
        // the responseAction argument holds.
        this.responseIsTimeout = (request.getRequestAction() == Action.TIMEOUT);

    }

    public String getResponsePlayerID() {
        return responsePlayerID;
    }

    public Action getResponseAction() {
        return responseAction;
    }

    public Card getResponseRevealCard() {
        return responseRevealCard;
    }

    public long getResponseRaiseAmount() {
        return responseRaiseAmount;
    }

    public int getResponseRoundIndex() {
        return responseRoundIndex;
    }

    public boolean isResponseIsTimeout() {
        return responseIsTimeout;
    }

    public Date getResponseTime() {
        return responseTime;
    }

}
