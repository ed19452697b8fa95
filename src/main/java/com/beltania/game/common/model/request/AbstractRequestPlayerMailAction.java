/*
 * Request for one mail action by a player, sent with no delay. The two-argument constructor leaves
 * the mail ID null, while the three-argument one also names a mail.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestPlayerMailAction extends Request{
    protected String requestPlayerID = null;
    protected String requestMailID = null;
    /**
     * Null until a public constructor sets it. The constructors do not check which actions come
     * with a mail ID.
     */
    protected MailAction requestMailAction = null;

    public enum MailAction{
        READ,
        CLAIM,
        DELETE,
        CLAIM_ALL,
        GET_MAIL
    }

    protected AbstractRequestPlayerMailAction(){
        super();
    }

    /**
     * The mail ID stays null here, whatever action is passed.
     */
    public AbstractRequestPlayerMailAction(@NotNull String playerID, MailAction mailAction){
        super(0L);
        this.requestPlayerID = playerID;
        this.requestMailAction = mailAction;
    }

    public AbstractRequestPlayerMailAction(@NotNull String playerID, @NotNull String mailID, MailAction mailAction){
        super(0L);
        this.requestPlayerID = playerID;
        this.requestMailID = mailID;
        this.requestMailAction = mailAction;
    }

    public String getRequestPlayerID() {
        return requestPlayerID;
    }

    public String getRequestMailID() {
        return requestMailID;
    }

    public MailAction getRequestMailAction() {
        return requestMailAction;
    }
}
