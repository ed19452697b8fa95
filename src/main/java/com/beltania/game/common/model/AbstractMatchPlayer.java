/*
 * Base for a player's state inside a match, identified by a player ID.
 */
package com.beltania.game.common.model;

import com.beltania.game.common.model.base.Model;

public abstract class AbstractMatchPlayer extends Model {

    protected String matchPlayerID = null;

    protected AbstractMatchPlayer() {
    }

    public AbstractMatchPlayer(String playerID) {
        this.matchPlayerID = playerID;
    }

    public String getMatchPlayerID() {
        return matchPlayerID;
    }

    /**
     * Equality compares only the player IDs, even across different subclasses. The other object's
     * ID must not be null, or the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof AbstractMatchPlayer) && ((AbstractMatchPlayer) obj).getMatchPlayerID().equals(getMatchPlayerID());
    }

}
