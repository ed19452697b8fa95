/*
 * Playing card whose identity is cardID alone: equals and hashCode read only the ID, so two cards
 * with the same ID match whatever their rank or suit. Ordering instead uses cardID*10+cardSuit.
 */
package com.beltania.game.poker.model;

import com.beltania.game.poker.model.base.Model;

import org.jetbrains.annotations.NotNull;

public class Card extends Model implements Comparable<Card> {
    private int cardID;
    private int cardRank;                                        //use to compare which is higher or lower
    private int cardSuit;                                        //Spade, Heart, Diamond, Club

    public int getCardID() {
        return cardID;
    }

    public int getCardRank() {
        return cardRank;
    }

    public void setCardRank(int cardRank) {
        this.cardRank = cardRank;
    }

    public int getCardSuit() {
        return cardSuit;
    }

    private Card() {
    }

    public Card(int newIndex, int newRank, int newSuit) {
        cardID = newIndex;
        cardRank = newRank;
        cardSuit = newSuit;
    }

    /**
     * Zeroes the card passed in, not this one, and returns that same object.
     */
    public Card mask(Card card) {
        card.cardID = 0;
        card.cardRank = 0;
        card.cardSuit = 0;
        return card;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof Card && ((Card) obj).cardID == cardID;
    }

    @Override
    public int hashCode() {
        return cardID;
    }


    @Override
    public int compareTo(@NotNull Card o) {
        // ID 3 with suit 2 gives 32 and ID 4 with suit 0 gives 40, so the ID leads while the suit
        // stays below 10.
        return Integer.compare( this.cardID * 10 + this.cardSuit,
                o.cardID * 10 + o.cardSuit );
    }

}
