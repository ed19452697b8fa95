package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractMatchTotal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of a match: besides the chips won, the combination each shown player made, the hand
 * cards left out of it and the evaluated hand.
 */
public class MatchTotal extends AbstractMatchTotal {

    /**
     * All three maps are keyed by player id.
     */
    private Map<String, List<Card>> totalPlayerCards = new HashMap<>();             //the shown combination
    private Map<String, List<Card>> totalPlayerRemainingCards = new HashMap<>();    //hand cards not in it
    private Map<String, Hand> totalPlayerHand = new HashMap<>();

    public Map<String, List<Card>> getTotalPlayerCards() {
        return totalPlayerCards;
    }

    public Map<String, List<Card>> getTotalPlayerRemainingCards() {
        return totalPlayerRemainingCards;
    }

    public Map<String, Hand> getTotalPlayerHand() {
        return totalPlayerHand;
    }

    /**
     * Hand weight per player still seated at the table, in showdown reveal order: weakest hand
     * first, so the winner is shown last.
     */
    public Map<String, Long> sortTotalPlayerHand(Table table) {
        List<Map.Entry<String, Hand>> hands = new ArrayList<>(totalPlayerHand.entrySet());
        hands.sort(new Comparator<Map.Entry<String, Hand>>() {
            @Override
            public int compare(Map.Entry<String, Hand> a, Map.Entry<String, Hand> b) {
                return Long.compare(a.getValue().getHandWeight(), b.getValue().getHandWeight());
            }
        });
        Map<String, Long> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Hand> entry : hands) {
            // Filtered after sorting, so seated players keep their relative order.
            if (table.getTablePlayerSeats().containsKey(entry.getKey())) {
                sorted.put(entry.getKey(), entry.getValue().getHandWeight());
            }
        }
        return sorted;
    }

}
