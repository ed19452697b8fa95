/*
 * Bot settings: lobby bot properties keyed by string, bot behaviours nested under two string keys,
 * and a list of avatar strings. The two maps stay null until filled. The avatar list starts empty,
 * so it can be iterated without a null check. Getters return the live collections themselves, and
 * Jackson writes the concrete class to "_id".
 */
package com.beltania.game.common.model.config;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.beltania.game.common.model.AbstractBot;
import com.beltania.game.common.model.AbstractLobbyBotProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS,
        include = JsonTypeInfo.As.PROPERTY,
        property = "_id")
public abstract class AbstractLobbyBotConfig<TLobbyBotProperties extends AbstractLobbyBotProperties, TBot extends AbstractBot>{
    protected Map<String, TLobbyBotProperties> configLobbyBotProperties = null;
    protected Map<String, Map<String, TBot>> configBotBehavior = null;
    protected List<String> configBotAvatar = new ArrayList<>();

    public Map<String, TLobbyBotProperties> getConfigLobbyBotProperties() {
        return configLobbyBotProperties;
    }

    public Map<String, Map<String, TBot>> getConfigBotBehavior() {
        return configBotBehavior;
    }

    public List<String> getConfigBotAvatar() {
        return configBotAvatar;
    }
}
