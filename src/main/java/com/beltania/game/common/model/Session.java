/*
 * Session record tying an id to its info, the login id it came from and the platform, with the
 * creation time stamped on construction; this class offers setters only for the queue and the
 * disconnect date.
 */
package com.beltania.game.common.model;

import com.beltania.game.common.model.base.Model;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class Session extends Model
{
	private String _id;
	private String sessionInfo;
	private String sessionLoginID;
	private String sessionQueue;
	private Date sessionCreatedDate;
	private Date sessionDCDate;
	private Platform sessionLoginPlatform;
	
	/**
	 * Shared with LoginInfo, which carries the same enum as its login platform.
	 */
	public enum Platform {
		Web, Mobile
	}

	public String get_id() {
		return _id;
	}


	public String getSessionInfo() {
		return sessionInfo;
	}

	public String getSessionLoginID() {
		return sessionLoginID;
	}

	public String getSessionQueue() {
		return sessionQueue;
	}

	public void setSessionQueue(String sessionQueue){
		this.sessionQueue=sessionQueue;
	}


	public Date getSessionCreatedDate() {
		return sessionCreatedDate;
	}

	public Platform getSessionLoginPlatform() {
		return sessionLoginPlatform;
	}

	public void setSessionDCDate(Date sessionDCDate) {
		this.sessionDCDate = sessionDCDate;
	}

	/**
	 * Leaves every field null, so sessionCreatedDate is set only by the four-argument constructor.
	 */
	public Session()
	{
		
	}

	public Session(@NotNull String sessionID, @NotNull String sessionInfo, @NotNull String sessionLoginID, @NotNull Session.Platform sessionLoginPlatform)
	{

		this._id = sessionID;
		this.sessionInfo = sessionInfo;
		this.sessionLoginID = sessionLoginID;
		sessionCreatedDate = new Date();
		this.sessionLoginPlatform = sessionLoginPlatform;
	}



}
