/*
 * Fixes the player-info response to DefaultPlayer and DefaultRequestPlayerInfo. One constructor
 * reports a bare status, and the other passes the found player to the parent class.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.DefaultPlayer;
import com.beltania.game.common.model.request.DefaultRequestPlayerInfo;

import org.jetbrains.annotations.NotNull;

public class DefaultResponsePlayerInfo  extends AbstractResponsePlayerInfo<DefaultPlayer> {
    private DefaultResponsePlayerInfo() {
    }

    public DefaultResponsePlayerInfo(@NotNull DefaultRequestPlayerInfo request, int status) {
        super(request, status);
    }

    public DefaultResponsePlayerInfo(@NotNull DefaultRequestPlayerInfo request, @NotNull DefaultPlayer player) {
        super(request, player);
    }

}
