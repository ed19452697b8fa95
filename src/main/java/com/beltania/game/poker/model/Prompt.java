/*
 * Three stages around a draw at which a prompt applies.
 */
package com.beltania.game.poker.model;

public enum Prompt {

    BEFORE_DRAW,
    AFTER_DRAW,
    AFTER_ALL_HAS_DRAWN

}
