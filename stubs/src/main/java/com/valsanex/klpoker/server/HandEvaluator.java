/*
 * Game server stand-in: finds a player's best five-card poker hand. Card ranks run 1 (two) to 13
 * (ace); the hand weight orders hands by type, then by the ranks that decide between them.
 */
package com.valsanex.klpoker.server;

import com.beltania.game.poker.model.Card;
import com.beltania.game.poker.model.Hand;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HandEvaluator {

    /** The best hand and the cards that make it. */
    static class Result {
        Hand hand;
        List<Card> cards;
    }

    static Result best(List<Card> cards) {
        Result best = new Result();
        best.cards = new ArrayList<>(cards);
        best.hand = evaluate(cards);
        if (cards.size() > 5) {
            choose(cards, 0, new ArrayList<>(), best);
        }
        return best;
    }

    private static void choose(List<Card> cards, int from, List<Card> picked, Result best) {
        if (picked.size() == 5) {
            Hand hand = evaluate(picked);
            if (best.cards.size() > 5 || hand.getHandWeight() > best.hand.getHandWeight()) {
                best.hand = hand;
                best.cards = new ArrayList<>(picked);
            }
            return;
        }
        for (int i = from; i < cards.size(); i++) {
            picked.add(cards.get(i));
            choose(cards, i + 1, picked, best);
            picked.remove(picked.size() - 1);
        }
    }

    /** Weighs up to five cards. */
    static Hand evaluate(List<Card> cards) {
        int[] count = new int[14];
        List<Card> sorted = new ArrayList<>(cards);
        sorted.sort(Comparator.comparingInt(Card::getCardRank).reversed());
        boolean flush = cards.size() == 5;
        for (Card card : cards) {
            count[card.getCardRank()]++;
            flush &= card.getCardSuit() == cards.get(0).getCardSuit();
        }
        int straightHigh = 0;
        if (cards.size() == 5) {
            for (int high = 13; high >= 4 && straightHigh == 0; high--) {
                boolean run = true;
                for (int rank = high; rank > high - 5; rank--) {
                    run &= count[rank == 0 ? 13 : rank] == 1;
                }
                straightHigh = run ? high : 0;
            }
        }
        // ranks ordered by how many of each, then by rank: the tie-breakers
        List<Integer> ranks = new ArrayList<>();
        for (int n = 4; n >= 1; n--) {
            for (int rank = 13; rank >= 1; rank--) {
                if (count[rank] == n) {
                    ranks.add(rank);
                }
            }
        }
        int first = count[ranks.get(0)];
        int second = ranks.size() > 1 ? count[ranks.get(1)] : 0;
        Hand.Type type;
        if (straightHigh > 0 && flush) {
            type = straightHigh == 13 ? Hand.Type.ROYALFLUSH : Hand.Type.STRAIGHTFLUSH;
        } else if (first == 4) {
            type = Hand.Type.FoAK;
        } else if (first == 3 && second == 2) {
            type = Hand.Type.FULLHOUSE;
        } else if (flush) {
            type = Hand.Type.FLUSH;
        } else if (straightHigh > 0) {
            type = Hand.Type.STRAIGHT;
        } else if (first == 3) {
            type = Hand.Type.ToAK;
        } else if (first == 2 && second == 2) {
            type = Hand.Type.TWOPAIR;
        } else if (first == 2) {
            type = Hand.Type.ONEPAIR;
        } else {
            type = Hand.Type.HIGHCARD;
        }
        long weight = type.ordinal();
        if (straightHigh > 0) {
            ranks.clear();
            ranks.add(straightHigh);
        }
        for (int i = 0; i < 5; i++) {
            weight = weight * 16 + (i < ranks.size() ? ranks.get(i) : 0);
        }
        return new Hand(1, weight, type);
    }
}
