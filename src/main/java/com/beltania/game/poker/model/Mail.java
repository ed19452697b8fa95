/*
 * Binds the generic mail type to this package's Reward and adds nothing else. The constructor
 * passes its seven values to the parent in the same order.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractMail;

import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class Mail extends AbstractMail<Reward> {
    public Mail() {}
    
    public Mail(String mailOwnerID, Type mailCategory, @NotNull String mailTitle, @NotNull String mailDescription, Map<String, String> mailExtraInfo, Date mailExpiryDate, Reward mailReward) {
        super(mailOwnerID, mailCategory, mailTitle, mailDescription, mailExtraInfo, mailExpiryDate, mailReward);
    }
}
