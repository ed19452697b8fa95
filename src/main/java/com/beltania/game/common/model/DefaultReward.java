/*
 * Reward type whose constructors pass straight to AbstractReward.
 */
package com.beltania.game.common.model;

public class DefaultReward extends AbstractReward
{
	public DefaultReward()
	{
	}

	public DefaultReward(int rewardType, long rewardValue)
	{
		super(rewardType, rewardValue);
	}

	public DefaultReward(int rewardType, long rewardValue, long rewardValueCap)
	{
		super(rewardType, rewardValue, rewardValueCap);
	}

	/**
	 * Prints type and value only, leaving out the cap, e.g. type 1000 with value 50 gives
	 * {1000:50}.
	 */
	public String toString()
	{
		return "{" + rewardType + ":" + rewardValue + "}";
	}
}
