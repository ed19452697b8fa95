package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.base.Request;
import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;

import org.jetbrains.annotations.NotNull;

/**
 * Request sent when the player picks a card to reveal, tied to the prompt that asked for the
 * choice.
 */
public class RequestSelectCard extends Request {

    private String requestMatchID = null;
    private String requestPlayerID = null;
    private Card requestRevealCard = null;

    /**
     * No-arg constructor kept private so only a deserializer can build an empty instance; fields
     * then stay null.
     */
    private RequestSelectCard() {

    }

    /**
     * @param requestMatchID matchID
     * @param requestDCRFPrompt the prompt object
     * @param requestPlayerID playerID myself
     * @param requestRevealCard revealed card
     */
    public RequestSelectCard(
            @NotNull String requestMatchID,
            @NotNull ResponseDCRFPrompt requestDCRFPrompt,
            @NotNull String requestPlayerID,
            Card requestRevealCard) {
        // The prompt is handed to the base request with 0L, so the request is linked to that
        // prompt.
        super(requestDCRFPrompt, 0L);

        this.requestMatchID = requestMatchID;
        this.requestPlayerID = requestPlayerID;
        // The reveal card has no NotNull mark and may be null.
        this.requestRevealCard = requestRevealCard;

    }

    /**
     * Get match id
     *
     * @return Match id
     */
    public String getRequestMatchID() {
        return this.requestMatchID;
    }

    /**
     * Get player id
     *
     * @return Player id
     */
    public String getRequestPlayerID() {
        return this.requestPlayerID;
    }

    /**
     * Get reveal card
     *
     * @return Card
     */
    public Card getRequestRevealCard() {
        return requestRevealCard;
    }

}
