/*
 * Fixes the generic game-config response to DefaultGameConfig and narrows its constructors to
 * DefaultRequestGameConfig. One constructor reports a bare status; the other hands the config to
 * the parent class.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.config.DefaultGameConfig;
import com.beltania.game.common.model.request.DefaultRequestGameConfig;

import org.jetbrains.annotations.NotNull;

public class DefaultResponseGameConfig extends AbstractResponseGameConfig<DefaultGameConfig> {
    private DefaultResponseGameConfig() {
    }

    public DefaultResponseGameConfig(@NotNull DefaultRequestGameConfig request, int status) {
        super(request, status);
    }

    public DefaultResponseGameConfig(@NotNull DefaultRequestGameConfig request, @NotNull DefaultGameConfig responseGameConfig) {
        super(request, responseGameConfig);
    }
}
