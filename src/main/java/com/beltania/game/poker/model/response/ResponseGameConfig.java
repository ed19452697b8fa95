/*
 * Poker response to a game-config request that binds the shared base to the poker GameConfig type.
 * One constructor reports a failure status, and the other carries a non-null config.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseGameConfig;
import com.beltania.game.poker.model.config.GameConfig;
import com.beltania.game.poker.model.request.RequestGameConfig;

import org.jetbrains.annotations.NotNull;

public class ResponseGameConfig extends AbstractResponseGameConfig<GameConfig> {

    private ResponseGameConfig() {
    }

    public ResponseGameConfig(@NotNull RequestGameConfig request, int requestStatus) {
        super(request, requestStatus);
    }

    public ResponseGameConfig(@NotNull RequestGameConfig request, @NotNull GameConfig responseGameConfig) {
        super(request, responseGameConfig);
    }

}
