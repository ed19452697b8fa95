/*
 * Fixes the set-name response to DefaultPlayer. The player constructor goes through the parent's
 * status-1 path, and unlike the top-up response the player is not marked NotNull.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.DefaultPlayer;
import com.beltania.game.common.model.request.DefaultRequestSetName;

import org.jetbrains.annotations.NotNull;

public class DefaultResponseSetName extends AbstractResponseSetName<DefaultPlayer> {
    private DefaultResponseSetName() {
    }

    public DefaultResponseSetName(@NotNull DefaultRequestSetName request, int status) {
        super(request, status);
    }

    public DefaultResponseSetName(@NotNull DefaultRequestSetName request, DefaultPlayer player) {
        super(request, player);
    }

}
