/*
 * Abstract base for response messages, which Jackson writes with a "_class" property naming the
 * concrete class. Built responses get a random UUID. One built for a Request copies that request's
 * ID so the two can be matched.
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
abstract public class Response extends Model {
	private String responseID = null;
	private String requestID = null;
	/**
	 * Every constructor keeps these defaults: the status is 1 unless one is passed, and the server
	 * time is the moment the object is created.
	 */
	private int responseStatus = 1;
	private Date responseServerTime = new Date();

	/**
	 * Both IDs stay null here.
	 */
	protected Response () {}
	
	protected Response (int responseStatus) {
		responseID = UUID.randomUUID().toString();
		this.responseStatus = responseStatus;
	}

	protected Response (@NotNull Request request, int responseStatus) {
		responseID = UUID.randomUUID().toString();
		requestID = request.getRequestID();
		this.responseStatus = responseStatus;
	}
	
	public String getResponseID() {
		return responseID;
	}

	public String getRequestID() {
		return requestID;
	}
	
	public int getResponseStatus() {
		return responseStatus;
	}
	
	public Date getResponseServerTime() {
		return responseServerTime;
	}
}
