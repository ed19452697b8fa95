/*
 * Mail model bound to DefaultReward whose argument-taking constructors each forward to the same
 * seven-argument AbstractMail constructor, passing null for whichever of extra info or reward they
 * do not take.
 */
package com.beltania.game.common.model;

import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DefaultMail extends AbstractMail<DefaultReward>
{
	public DefaultMail()
	{
	}

	public DefaultMail(String mailOwnerID, Type mailCategory, @NotNull String mailTitle, @NotNull String mailDescription, Date mailExpiryDate)
	{
		super(mailOwnerID, mailCategory, mailTitle, mailDescription, null, mailExpiryDate, null);
	}

	public DefaultMail(String mailOwnerID, Type mailCategory, @NotNull String mailTitle, @NotNull String mailDescription, Map<String, String> mailExtraInfo, Date mailExpiryDate)
	{
		super(mailOwnerID, mailCategory, mailTitle, mailDescription, mailExtraInfo, mailExpiryDate, null);
	}

	/**
	 * Only this constructor attaches a reward; the other two pass null for it.
	 */
	public DefaultMail(String mailOwnerID, Type mailCategory, @NotNull String mailTitle, @NotNull String mailDescription, Date mailExpiryDate, DefaultReward mailReward)
	{
		super(mailOwnerID, mailCategory, mailTitle, mailDescription, null, mailExpiryDate, mailReward);
	}



}
