/*
 * Poker-package LoginInfo that extends the common class of the same name, hence the qualified
 * parent. The constructor forwards all four values.
 */
package com.beltania.game.poker.model;

import org.jetbrains.annotations.NotNull;

public class LoginInfo extends com.beltania.game.common.model.LoginInfo {
    public LoginInfo() {}
    
    public LoginInfo(@NotNull String loginID, @NotNull String username, @NotNull String password, @NotNull com.beltania.game.common.model.Session.Platform platform) {
        super(loginID, username, password, platform);
    }
}
