/*
 * Empty class with no fields or methods; it does not extend Request.
 */
package com.beltania.game.poker.model.request;

public class RequestResumeMatch {
}
