/*
 * Concrete server value config with no fields, for use where a non-abstract instance is needed.
 */
package com.beltania.game.common.model.config;

public class DefaultGameServerValueConfig extends AbstractGameServerValueConfig {
}
