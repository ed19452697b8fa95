/*
 * Mirrors the DCRF response for a RequestDCRFMod: it reports who acted, the Action, the raise
 * amount, the revealed card and the round index, along with a prompt and a list of prompts for
 * fold users. The status-only constructor keeps empty defaults, and the full constructor fixes the
 * base status at 1 and copies its arguments. Unlike the DCRF response it keeps no timestamp, and
 * its timeout flag is taken from the request's action rather than passed in.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.base.Response;
import com.beltania.game.poker.model.Action;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.request.RequestDCRFMod;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ResponseDCRFMod extends Response {

    private String responsePlayerID;
    private Action responseAction;
    private Card responseRevealCard;
    private long responseRaiseAmount;

    private int responseRoundIndex;
    /**
     * Derived from the request; true only for Action.TIMEOUT.
     */
    private boolean responseIsTimeout;

    private ResponseDCRFPrompt responseDCRFPrompt;

    private List<ResponseDCRFPrompt> responseDCRFPromptToFoldUser;

    public List<ResponseDCRFPrompt> getResponseDCRFPromptToFoldUser() {
        return responseDCRFPromptToFoldUser;
    }

    public ResponseDCRFPrompt getResponseDCRFPrompt() {
        return responseDCRFPrompt;
    }

    /**
     * The prompt is the only field with a setter, so it alone can change after construction.
     */
    public void setResponseDCRFPrompt(ResponseDCRFPrompt responseDCRFPrompt) {
        this.responseDCRFPrompt = responseDCRFPrompt;
    }

    private ResponseDCRFMod() {
        responsePlayerID = null;
        responseAction = null;
        responseRevealCard = null;
        responseRaiseAmount = 0;
        responseRoundIndex = 0;
        responseIsTimeout = false;

    }

    /**
     * The failure path leaves every payload field null or 0, including both prompt fields.
     */
    public ResponseDCRFMod(@NotNull RequestDCRFMod request, int requestStatus) {
        super(request, requestStatus);

        this.responsePlayerID = null;
        this.responseAction = null;
        this.responseRevealCard = null;
        this.responseRaiseAmount = 0;
        this.responseRoundIndex = 0;
        this.responseIsTimeout = false;

    }

    public ResponseDCRFMod(
            @NotNull RequestDCRFMod request,
            ResponseDCRFPrompt responseDCRFPrompt,
            List<ResponseDCRFPrompt> responseDCRFPromptToFoldUser,
            @NotNull String responsePlayerID,
            @NotNull Action responseAction,
            long responseRaiseAmount,
            Card responseRevealCard,
            int responseRoundIndex) {
        // The base status is hard-coded to 1 here instead of being taken from the caller.
        super(request, 1);

        this.responsePlayerID = null;
        this.responseAction = null;
        this.responseRevealCard = null;
        this.responseRaiseAmount = 0;
        this.responseRoundIndex = 0;
        this.responseIsTimeout = false;

        this.responseRoundIndex = responseRoundIndex;
        this.responseDCRFPrompt = responseDCRFPrompt;
        this.responseDCRFPromptToFoldUser = responseDCRFPromptToFoldUser;
        this.responsePlayerID = responsePlayerID;
        this.responseAction = responseAction;
        this.responseRaiseAmount = responseRaiseAmount;
        this.responseRevealCard = responseRevealCard;
        // Example: a RequestDCRFMod whose action is TIMEOUT makes isResponseIsTimeout() return
        // true.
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

}
