package com.beltania.sdk.model;

import java.io.Serializable;

/** A login's outcome: status 1 and the session id, or an error status. */
public class IGLoginResult implements Serializable {
	/**
	 * Status 1 means the session id is set.
	 */
	public int status;
	public String sessionid;

	public IGLoginResult(int status, String sessionid) {
		this.status = status;
		this.sessionid = sessionid;
	}
}
