/*
 * Player model that applies chip rewards through addChip and builds a stripped copy of itself for
 * showing to others. claimRewardImpl returns a new reward recording what was actually granted, and
 * mask uses this player's privacy and bot flags to decide how much the copy hides.
 */
package com.beltania.game.common.model;

import com.beltania.common.io.Encoder;

import org.jetbrains.annotations.NotNull;

public class DefaultPlayer extends AbstractPlayer<DefaultMail, DefaultReward>
{

	public DefaultPlayer()
	{
	}

	public DefaultPlayer(@NotNull String playerGlobalID, @NotNull String playerID, @NotNull String playerName, @NotNull String playerAvatar, @NotNull String playerPlatform)
	{
		super(playerGlobalID, playerID, playerName, playerAvatar, playerPlatform);
	}

	public DefaultPlayer(@NotNull String playerGlobalID, @NotNull String playerID, @NotNull String playerName, @NotNull String playerAvatar, int playerBot, double playerSeed)
	{
		super(playerGlobalID, playerID, playerName, playerAvatar, playerBot, playerSeed);
	}

	@Override
	public DefaultReward claimRewardImpl(DefaultReward reward)
	{
		// Stays null for any reward type other than 1000, so callers get null back for unhandled
		// types.
		DefaultReward claimedReward = null;
		long claimedValue = reward.getRewardValue();
		switch (reward.getRewardType())
		{
			// chips
			case 1000:
				// A cap of zero or less means no limit; otherwise the full value is granted while
				// chips are below the cap, e.g. cap 500, chips 400, value 300 adds 300, but with
				// chips at 500 the returned record has value 0.
				if (reward.getRewardValueCap() <= 0 || playerChip < reward.getRewardValueCap())
				{
					addChip(reward.getRewardValue());
				}
				else
				{
					claimedValue = 0;
				}
				claimedReward = new DefaultReward(reward.getRewardType(), claimedValue, reward.getRewardValueCap());
				break;
		}
		return claimedReward;
	}

	@Override
	public DefaultReward newRewardImpl(int rewardType, long rewardValue)
	{
		return new DefaultReward(rewardType, rewardValue);
	}

	public DefaultPlayer mask()
	{
		// The copy is built by encoding this player to JSON and decoding it back, and the fields
		// below are then cleared on that copy.
		String json = Encoder.jsonEncode(this);
		DefaultPlayer maskPlayer = Encoder.jsonDecode(json, DefaultPlayer.class);
		maskPlayer.playerGlobalID = null;
		maskPlayer.playerCreatedDate = null;
		maskPlayer.playerUpdatedDate = null;
		maskPlayer.playerLastLoginDate = null;
		maskPlayer.playerPlatform = null;
		maskPlayer.playerMail = null;
		maskPlayer.playerBot = 0;
		maskPlayer.playerSeed = 0;
		maskPlayer.maintenanceStaff = false;
		maskPlayer.playerInventory = null;
		// Reads this player's playerBot, because the copy's was already zeroed above.
		if (isPlayerProfileIsPrivate() || playerBot != 0)
		{
			maskPlayer.playerExp = 0;
			maskPlayer.playerLevel = 0;
			maskPlayer.playerGamesPlayed = 0;
			maskPlayer.playerGamesWon = 0;
		}
		return maskPlayer;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality rests on get_id alone; if the other object's id is null the result is false,
		// even when it is this same object.
		if (obj != null && obj instanceof DefaultPlayer && ((DefaultPlayer) obj).get_id() != null)
		{
			return ((DefaultPlayer) obj).get_id().equals(get_id());
		}
		return false;
	}

}
