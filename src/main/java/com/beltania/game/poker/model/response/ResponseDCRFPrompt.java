/*
 * Tells one player which actions they may take: fold, check and raise flags, a countdown, the
 * round index, the check amount, the minimum and maximum raise, the card in question, a Prompt and
 * the match ID. The full constructor always passes status 1 to the base, and the status-only
 * constructor leaves every field at its default. mask() calls the held card's own mask on that
 * card and returns this same object rather than a copy.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.base.Response;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.Prompt;

import org.jetbrains.annotations.NotNull;

/**
 * For servers to request client to make actions on a card
 */
public class ResponseDCRFPrompt extends Response {

    /**
     * Zero is both the default and the value the status-only constructor leaves in place.
     */
    private long responseMinRaise = 0;
    private long responseMaxRaise = 0;
    private long responseCheckRequired = 0;

    private String responsePlayerID; // who is supposed to do the prompt
    private boolean responseFoldAllow;
    private boolean responseCheckAllow;
    private boolean responseRaiseAllow;
    private long responseCountDownTime;
    private int responseRoundIndex;

    public String getResponsePlayerID() {
        return responsePlayerID;
    }

    public boolean isResponseFoldAllow() {
        return responseFoldAllow;
    }

    public boolean isResponseCheckAllow() {
        return responseCheckAllow;
    }

    public boolean isResponseRaiseAllow() {
        return responseRaiseAllow;
    }

    public long getResponseCountDownTime() {
        return responseCountDownTime;
    }

    public int getResponseRoundIndex() {
        return responseRoundIndex;
    }

    private Card responseCard;

    public Card getResponseCard() {
        return responseCard;
    }

    /**
     * Lets the card be swapped after construction; mask() then acts on whichever card is set.
     */
    public void setResponseCard(Card responseCard) {
        this.responseCard = responseCard;
    }

    private Prompt responsePrompt;

    public Prompt getResponsePrompt() {
        return responsePrompt;
    }

    private ResponseDCRFPrompt() {

    }

    /**
     * On the status-only path, player ID, card, prompt and match ID stay null, the flags stay
     * false and the numbers stay 0.
     */
    public ResponseDCRFPrompt(int requestStatus) {
        super(requestStatus);
    }

    public ResponseDCRFPrompt (
            @NotNull String responsePlayerID,
            boolean responseFoldAllow,
            boolean responseCheckAllow,
            boolean responseRaiseAllow,
            long responseCountDownTime,
            int responseRoundIndex,

            long responseCheckRequired,
            Card responseCard,
            long responseMinRaise,
            long responseMaxRaise,

            Prompt responsePrompt,
            String responseMatchID
    ) {
        // The success status is fixed at 1, and no request is passed to the base here.
        super(1);

        this.responsePlayerID = responsePlayerID;
        this.responseFoldAllow = responseFoldAllow;
        this.responseCheckAllow = responseCheckAllow;
        this.responseRaiseAllow = responseRaiseAllow;
        this.responseCountDownTime = responseCountDownTime;
        this.responseRoundIndex = responseRoundIndex;

        this.responseCheckRequired = responseCheckRequired;
        this.responseCard = responseCard;

        this.responseMinRaise = responseMinRaise;
        this.responseMaxRaise = responseMaxRaise;

        this.responsePrompt = responsePrompt;
        this.responseMatchID = responseMatchID;

    }

    public long getResponseMinRaise() {
        return responseMinRaise;
    }

    public long getResponseMaxRaise() {
        return responseMaxRaise;
    }

    public long getResponseCheckRequired() {
        return responseCheckRequired;
    }

    private String responseMatchID;

    public String getResponseMatchID() {
        return responseMatchID;
    }


    /**
     * If the card is null, nothing is changed and the prompt is returned as is.
     */
    public ResponseDCRFPrompt mask() {
        //here we are masking the hole card

        if(this.getResponseCard()!=null) {
            // The card is handed to its own mask method, so the Card object held by this prompt is
            // the one affected.
            this.getResponseCard().mask(this.getResponseCard());
        }

        return this;
    }


}
