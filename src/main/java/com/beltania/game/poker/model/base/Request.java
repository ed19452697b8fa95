/*
 * Abstract base for request messages, which Jackson writes with a "_class" property holding the
 * concrete class name so the right subtype can be rebuilt. Each built request gets a random UUID
 * and an absolute scheduled time. A request made from a Response also carries that response's ID,
 * which links the two.
 */
package com.beltania.game.poker.model.base;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY, 
        property = "_class",
        use = JsonTypeInfo.Id.CLASS)
abstract public class Request extends Model {
	private String requestID = null;
	private Date requestScheduledTime = null;
	private String responseID = null;

	/**
	 * Leaves every field null until something fills it.
	 */
	protected Request () {}
	
	/**
	 * The delay in milliseconds is added to the current clock, so 5000 schedules the request five
	 * seconds after construction and 0 schedules it for the moment it is created.
	 */
	private Request (String responseID, long requestScheduledTime) {
		this.requestID = UUID.randomUUID().toString();
		this.responseID = responseID;
		this.requestScheduledTime = new Date(System.currentTimeMillis() + requestScheduledTime);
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
	
	protected Request (long requestScheduledTime) {
		this("", requestScheduledTime);
	}

	protected Request (@NotNull Response message, long requestScheduledTime) {
		this (message.getResponseID(), requestScheduledTime);
	}
}
