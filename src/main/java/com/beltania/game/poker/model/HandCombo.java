/*
 * Tallies how many held cards share each rank and each suit, then judges whether one more card
 * could still lead to a pair, flush or straight. Cards enter through the list constructor or
 * addCard, which update both tallies and cardsSize the same way. checkCombo combines hasPair,
 * isPossibleFlush and isPossibleStraight, whose look-ahead assumes eight cards in all.
 */
package com.beltania.game.poker.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class HandCombo {
    /**
     * Sorted by rank, so isPossibleStraight can walk ranks in ascending order.
     */
    NavigableMap<Integer,Integer> cardRanks = new TreeMap<>() ;
    Map<Integer,Integer> cardSuits = new HashMap<>() ;
    int cardsSize = 0 ;
    
    public HandCombo () {}
    
    public HandCombo (List<Card> cards) {
        for (Card card : cards) {
            cardRanks.put(card.getCardRank(),
                cardRanks.containsKey(card.getCardRank()) ? cardRanks.get(card.getCardRank())+1 : 1);
            cardSuits.put(card.getCardSuit(),
                cardSuits.containsKey(card.getCardSuit()) ? cardSuits.get(card.getCardSuit())+1 : 1);
            cardsSize++;
        }
    }

    public void addCard (Card cardToAdd) {
        cardRanks.put(cardToAdd.getCardRank(),
                cardRanks.containsKey(cardToAdd.getCardRank()) ? cardRanks.get(cardToAdd.getCardRank())+1 : 1);
        cardSuits.put(cardToAdd.getCardSuit(),
                cardSuits.containsKey(cardToAdd.getCardSuit()) ? cardSuits.get(cardToAdd.getCardSuit())+1 : 1);
        cardsSize++;
    }

    public boolean checkCombo (Card cardToCheck, boolean hasToCheckForPair) {
        // The flush test runs only once at least five cards are held.
        return ( hasToCheckForPair && hasPair( cardToCheck )) ||
                ( cardsSize >=5 && isPossibleFlush( cardToCheck )) ||
                ( isPossibleStraight( cardToCheck) ) ;
    }

    /**
     * True when the candidate's rank already appears among the held ranks.
     */
    public boolean hasPair (Card cardToCheck) {
        for (Integer card : cardRanks.keySet()) {
            if (card == cardToCheck.getCardRank()) {
                return true;
            }
        }
        return false;
    }

    public boolean isPossibleFlush (Card cardToCheck) {
        int cardToAddSuit = cardToCheck.getCardSuit();
        // 8 minus cardsSize is the number of cards still to come; the suit passes only when the
        // held cards of that suit plus the cards still to come can reach five.
        return ((cardSuits.containsKey( cardToAddSuit )) &&
                (cardSuits.get(cardToAddSuit) + ( 8 - cardsSize) >= 5)) ;
    }

    public boolean isPossibleStraight (Card cardToCheck) {
        int needCards = 8 - cardsSize;
        boolean possible = false;
        // Iterate on cards sorted asc
        NavigableSet<Integer> checkRank = new TreeSet<>(cardRanks.navigableKeySet()) ;
        // The candidate joins a copy, so the held tallies stay unchanged.
        checkRank.add (cardToCheck.getCardRank());

        for (Integer lower : checkRank) {
            // iterate until Ace, anymore will not valid
            if  ( lower > 8 ) break;

            // subSet is half-open, so the window spans lower to lower+4. With five held cards
            // (needCards 3), ranks {2,3,4,9,12} and candidate 5, the window from 2 holds 2,3,4,5,
            // so count is 4. Since 5-4=1 is below 3, a straight counts as possible.
            int count = checkRank.subSet( lower, lower+5 ).size();
            if (5 - count < needCards) {
                    possible = true;
                    break;
            }
        }
        return possible;
    }

}
