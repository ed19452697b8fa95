/*
 * Poker turn actions, with combined reveal variants and a TIMEOUT outcome.
 */
package com.beltania.game.poker.model;

public enum  Action {
    RAISEREVEAL, CHECKREVEAL, CHECK, RAISE, FOLD, TIMEOUT, REVEAL
}
