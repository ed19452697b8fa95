/*
 * Concrete game config that binds the generic lobby types to DefaultLobby and its LobbyType.
 */
package com.beltania.game.common.model.config;

import com.beltania.game.common.model.DefaultLobby;

public class DefaultGameConfig extends AbstractGameConfig<DefaultLobby, DefaultLobby.LobbyType>{

}
