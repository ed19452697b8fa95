/*
 * Empty base for server value settings; Jackson records the concrete subclass in an "_id"
 * property.
 */
package com.beltania.game.common.model.config;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS,
        include = JsonTypeInfo.As.PROPERTY,
        property = "_id")
public abstract class AbstractGameServerValueConfig {
}
