package com.beltania.sdk;

/**
 * What IGHelperActivity is started for, carried as the intent's flags; the values hold no Intent
 * launch bits.
 */
public class FLAGS {
	/**
	 * Each value must stay distinct because it picks the helper's mode.
	 */
	public static final int LOGIN = 1;
	public static final int TOPUP = 2;
	public static final int TOPUP_RETRY = 3;
	public static final int TOPUP_ITEMCODE = 4;
	public static final int TOPUP_ITEMCODE_SELECT = 5;
}
