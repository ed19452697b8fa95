/*
 * Binds the shared lobby-bot config to LobbyBotProperties and Bot, adding no members of its own.
 */
package com.beltania.game.poker.model.config;

import com.beltania.game.common.model.config.AbstractLobbyBotConfig;
import com.beltania.game.poker.model.Bot;
import com.beltania.game.poker.model.LobbyBotProperties;

public class LobbyBotConfig extends AbstractLobbyBotConfig<LobbyBotProperties, Bot> {
	//no additional
}
