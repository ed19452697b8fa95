/*
 * Base for server replies. Each status constructor gives the reply a random UUID response ID. When
 * the reply is built from a Request, it also copies that request's ID so the two can be matched.
 * Jackson records the concrete class in "_class".
 */
package com.beltania.game.common.model.base;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS,
        include = JsonTypeInfo.As.PROPERTY,
        property = "_class")
public abstract class Response extends Model{
    private String responseID = null;
    private String requestID = null;
    /**
     * Stays 1 only when the no-argument constructor is used; the other constructors set it.
     */
    private int responseStatus = 1;
    /**
     * Set by the field initializer under every constructor, so it holds this object's creation
     * time.
     */
    private Date responseServerTime = new Date();

    protected Response(){

    }

    protected Response(int status){
        this.responseID = UUID.randomUUID().toString();
        this.responseStatus = status;
    }

    protected Response(@NotNull Request message, int status){
        this.responseID = UUID.randomUUID().toString();
        this.requestID = message.getRequestID();
        this.responseStatus = status;
    }

    public String getResponseID() {
        return responseID;
    }

    public String getRequestID() {
        return requestID;
    }

    public int getResponseStatus(){
        return this.responseStatus;
    }

    public Date getResponseServerTime() {
        return responseServerTime;
    }
}
