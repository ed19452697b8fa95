/*
 * Models one mail item for an owner: category, title, description, optional string extras, an
 * expiry date, an optional reward and a read flag. Each instance gets a random UUID string as _id
 * and takes the moment of construction as its send date. Both come from field initialisers, so
 * objects made with the protected no-argument constructor get them too. Owner, title, description
 * and expiry have no setters and are fixed by the constructor.
 */
package com.beltania.game.common.model;

import com.beltania.game.common.model.base.Model;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMail<TReward extends AbstractReward> extends Model {

    protected String _id = UUID.randomUUID().toString();

    /* mail Setup data */
    protected String mailOwnerID = null;
    protected AbstractMail.Type mailCategory = null;
    protected String mailTitle = null;
    protected String mailDescription = null;
    protected Map<String, String> mailExtraInfo = null;

    /* mail status data */
    protected Date mailDateSent = new Date();
    protected Date mailExpiryDate = null;

    /* mail reward */
    protected TReward mailReward = null;

    /**
     * Starts false for every new mail; only setMailHasBeenRead changes it.
     */
    protected boolean mailHasBeenRead = false;

    public String get_id() {
        return _id;
    }

    protected AbstractMail() {
    }

    public AbstractMail(String mailOwnerID, AbstractMail.Type mailCategory, @NotNull String mailTitle, @NotNull String mailDescription, Map<String, String> mailExtraInfo, Date mailExpiryDate, TReward mailReward) {
        this.mailOwnerID = mailOwnerID;
        this.mailCategory = mailCategory;
        this.mailTitle = mailTitle;
        this.mailDescription = mailDescription;
        this.mailExtraInfo = mailExtraInfo;
        this.mailExpiryDate = mailExpiryDate;
        this.mailReward = mailReward;
    }

    public String getMailOwnerID() {
        return mailOwnerID;
    }

    public AbstractMail.Type getMailCategory() {
        return mailCategory;
    }

    public void setMailCategory(AbstractMail.Type mailCategory) {
        this.mailCategory = mailCategory;
    }

    public String getMailTitle() {
        return mailTitle;
    }

    public String getMailDescription() {
        return mailDescription;
    }

    public Map<String, String> getMailExtraInfo() {
        return mailExtraInfo;
    }

    public void setMailExtraInfo(Map<String, String> mailExtraInfo) {
        this.mailExtraInfo = mailExtraInfo;
    }

    public Date getMailDateSent() {
        return mailDateSent;
    }

    public Date getMailExpiryDate() {
        return mailExpiryDate;
    }

    public TReward getMailReward() {
        return mailReward;
    }

    public void setMailReward(TReward mailReward) {
        this.mailReward = mailReward;
    }

    public boolean isMailHasBeenRead() {
        return mailHasBeenRead;
    }

    public void setMailHasBeenRead(boolean mailHasBeenRead) {
        this.mailHasBeenRead = mailHasBeenRead;
    }

    /**
     * Values for mailCategory; nothing in this class treats one category differently from another.
     */
    public enum Type {
        EVENT, NOTICE, MESSAGE, REWARD, CLAIMED_REWARDS
    }

}
