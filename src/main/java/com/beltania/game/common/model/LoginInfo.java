/*
 * Holds one login attempt: identifier, credentials, requesting platform and the time it was built,
 * with no setters in this class.
 */
package com.beltania.game.common.model;

import com.beltania.game.common.model.base.Model;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class LoginInfo extends Model
{
	private String loginID;
	private String loginUsername;
	private String loginPassword;
	private Date loginRequestedDate;
	private Session.Platform loginPlatform;
	
	public String getLoginID() {
		return loginID;
	}

	public String getLoginUsername() {
		return loginUsername;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public Date getLoginRequestedDate() {
		return loginRequestedDate;
	}

	public Session.Platform getLoginPlatform() {
		return loginPlatform;
	}

	/**
	 * Leaves every field null, including the requested date.
	 */
	public LoginInfo()
	{

	}

	public LoginInfo(@NotNull String loginID, @NotNull String username, @NotNull String password, @NotNull Session.Platform loginPlatform)
	{

		this.loginUsername = username;
		this.loginPassword = password;
		// Stamped with the current time at construction rather than supplied by the caller.
		this.loginRequestedDate = new Date();
		this.loginID = loginID;
		this.loginPlatform = loginPlatform;

	}

}
