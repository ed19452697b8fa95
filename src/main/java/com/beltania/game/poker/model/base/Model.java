package com.beltania.game.poker.model.base;

/**
 * Root of the poker value classes (Card, Hand, Pot); field-less like the common Model.
 */
public abstract class Model extends com.beltania.game.common.model.base.Model {

    /**
     * Only subclasses can construct it.
     */
    protected Model() {
    }

}
