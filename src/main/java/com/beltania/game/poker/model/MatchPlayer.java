/*
 * Holds one player's state within a poker match: hand and revealed cards, status, chips committed
 * in the current betting round, all-in flag, last action and hand combo. The match updates these
 * fields as responses arrive and reads the status and check amount to decide who acts and what a
 * call costs. Only mask, resetStatus and equals hold logic beyond plain access, and players are
 * equal when their IDs are equal.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractMatchPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MatchPlayer extends AbstractMatchPlayer {

    /**
     * CHECK marks a player who has acted in the current betting round; a raise or a new round sets
     * it back to ACTIVE, while FOLD and LEAVE keep the player out of play order.
     */
    public enum Status {
        ACTIVE, CHECK, FOLD, LEAVE
    }

    private List<Card> matchPlayerCardOnHand = new ArrayList<>();
    private List<Card> matchPlayerCardReveal = new ArrayList<>();
    private Card matchPlayerNextCardToReveal = null;
    private boolean matchPlayerAllin = false;
    /**
     * Stays TIMEOUT until an action is recorded.
     */
    private Action matchPlayerLastAction = Action.TIMEOUT;
    private Status matchPlayerStatus = Status.ACTIVE;
    /**
     * Chips committed in the current betting round; a call costs the round chip minus this.
     */
    private long matchPlayerCheckAmount = 0;
    private boolean inactiveThisMatch = true;
    private HandCombo matchPlayerHandCombo = new HandCombo();
    /**
     * Random value from 0 to 2, zeroed by mask.
     */
    private int matchPlayerBlessing = new Random().nextInt(3);

    @SuppressWarnings("unused")
    private MatchPlayer() {
        super();
    }

    public MatchPlayer(String playerID) {
        super(playerID);
    }

    public List<Card> getMatchPlayerCardOnHand() {
        return matchPlayerCardOnHand;
    }

    public List<Card> getMatchPlayerCardReveal() {
        return matchPlayerCardReveal;
    }

    public Card getMatchPlayerNextCardToReveal() {
        return matchPlayerNextCardToReveal;
    }

    public void setMatchPlayerNextCardToReveal(Card matchPlayerNextCardToReveal) {
        this.matchPlayerNextCardToReveal = matchPlayerNextCardToReveal;
    }

    public boolean isMatchPlayerAllin() {
        return matchPlayerAllin;
    }

    public void setMatchPlayerAllin(boolean matchPlayerAllin) {
        this.matchPlayerAllin = matchPlayerAllin;
    }

    public Action getMatchPlayerLastAction() {
        return matchPlayerLastAction;
    }

    public void setMatchPlayerLastAction(Action matchPlayerLastAction) {
        this.matchPlayerLastAction = matchPlayerLastAction;
    }

    public Status getMatchPlayerStatus() {
        return matchPlayerStatus;
    }

    public void setMatchPlayerStatus(Status matchPlayerStatus) {
        this.matchPlayerStatus = matchPlayerStatus;
    }

    public long getMatchPlayerCheckAmount() {
        return matchPlayerCheckAmount;
    }

    public void setMatchPlayerCheckAmount(long matchPlayerCheckAmount) {
        this.matchPlayerCheckAmount = matchPlayerCheckAmount;
    }

    public boolean isInactiveThisMatch() {
        return inactiveThisMatch;
    }

    public void setInactiveThisMatch(boolean inactiveThisMatch) {
        this.inactiveThisMatch = inactiveThisMatch;
    }

    public HandCombo getMatchPlayerHandCombo() {
        return matchPlayerHandCombo;
    }

    public void setMatchPlayerHandCombo(HandCombo matchPlayerHandCombo) {
        this.matchPlayerHandCombo = matchPlayerHandCombo;
    }

    public int getMatchPlayerBlessing() {
        return matchPlayerBlessing;
    }

    public void setMatchPlayerBlessing(int matchPlayerBlessing) {
        this.matchPlayerBlessing = matchPlayerBlessing;
    }

    /**
     * Hides this player from other viewers by clearing the hand cards and blessing; revealed cards
     * stay visible.
     */
    public MatchPlayer mask() {
        matchPlayerCardOnHand.clear();
        matchPlayerBlessing = 0;
        return this;
    }

    /**
     * CHECK goes back to ACTIVE, except that an all-in player who has drawn a card keeps CHECK;
     * other statuses are left alone.
     */
    public void resetStatus(boolean hasDrawnCard) {
        if (matchPlayerStatus.equals(Status.CHECK)) {
            if (isMatchPlayerAllin()) {
                if (!hasDrawnCard) {
                    matchPlayerStatus = Status.ACTIVE;
                }
            } else {
                matchPlayerStatus = Status.ACTIVE;
            }
        }
    }

    /**
     * Two players are equal when their IDs match, whatever their other state.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof MatchPlayer) &&
               (((MatchPlayer) obj).getMatchPlayerID().equals(this.getMatchPlayerID()));
    }

}
