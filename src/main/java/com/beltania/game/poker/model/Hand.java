package com.beltania.game.poker.model;

import com.beltania.game.poker.model.base.Model;

/**
 * handWeight alone decides which hand is stronger; handType is only its label.
 */
public class Hand extends Model {
    private int handID = 1;
    private long handWeight;                                     //used to compare which hand is stronger
    private Type handType;                                       //High card, One pair, Two pair, Three of a kind, Straight, Flush

    /**
     * Declared from weakest to strongest, so ordinal order follows hand strength.
     */
    public enum Type {
        HIGHCARD, ONEPAIR, TWOPAIR, ToAK, STRAIGHT, FLUSH, FULLHOUSE, FoAK, STRAIGHTFLUSH, ROYALFLUSH
    }

    private Hand() {
    }

    public Hand(int newHandID, long newHandWeight, Type newHandType) {
        handID = newHandID;
        handWeight = newHandWeight;
        handType = newHandType;
    }

    public int getHandID() {
        return handID;
    }

    public long getHandWeight() {
        return handWeight;
    }

    public Type getHandType() {
        return handType;
    }

}
