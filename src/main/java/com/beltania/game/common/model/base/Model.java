package com.beltania.game.common.model.base;

/**
 * Root of the shared model classes. It has no fields: Encoder maps fields, so anything here
 * would appear in every JSON message.
 */
public abstract class Model {

    /**
     * Only subclasses can construct it.
     */
    protected Model() {
    }

}
