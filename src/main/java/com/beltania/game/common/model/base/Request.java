/*
 * Base for messages sent to the server. Each request built through a non-default constructor gets
 * a random UUID request ID and a scheduled time of now plus a millisecond delay. It may also carry
 * the ID of the response it answers. Jackson writes the concrete class name into a "_class"
 * property, so subclasses can be read back as their own type.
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
public abstract class Request extends Model{
    private String requestID = null;
    private Date requestScheduledTime = null;
    private String responseID = null;

    /**
     * Leaves every field null, so no ID or scheduled time is assigned.
     */
    protected Request(){

    }

    /**
     * Every other constructor ends here. For example, a delay of 1000 schedules the request one
     * second after construction.
     */
    private Request(String currentAttachedResponseID, long scheduleInMilliSec){
        this.requestID = UUID.randomUUID().toString();
        this.responseID = currentAttachedResponseID;
        requestScheduledTime = new Date(System.currentTimeMillis() + scheduleInMilliSec);
    }

    public String getRequestID() {
        return requestID;
    }

    public Date getRequestScheduledTime() {
        return requestScheduledTime;
    }

    public String getResponseID() {
        return responseID;
    }

    /**
     * Stores an empty string, not null, as the response ID.
     */
    protected Request(long scheduleInMilliSec){
        this("", scheduleInMilliSec);
    }

    protected Request(@NotNull Response message, long scheduleInMilliSec) {
        this(message.getResponseID(), scheduleInMilliSec);
    }
}
