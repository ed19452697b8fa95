/*
 * Empty abstract base for bots, with no state or behaviour of its own.
 */
package com.beltania.game.common.model;

public abstract class AbstractBot {

    public AbstractBot() {
    }
}
