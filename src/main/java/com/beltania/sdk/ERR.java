/*
 * Negative integer status codes for the SDK layer. They run from -3001 to -3028, and both
 * ERR_UNKNOWN and ERR_GOOGLE_WALLET hold -3999. IGHelperActivity.onPaymentComplete compares its
 * status argument against ERR_NO_PROMO_AVAILABLE and the two fault-report codes to pick a toast or
 * a dialog.
 */
package com.beltania.sdk;

public  class ERR {
	
	/**
	 * Equal to ERR_GOOGLE_WALLET, so a status of -3999 matches both constants and can't tell them
	 * apart.
	 */
	public static final int ERR_UNKNOWN                                                 =-3999;
	public static final int ERR_GAMEID_NULL                                             =-3001;
	public static final int ERR_FB_APPID_NULL                                           =-3002;
	public static final int ERR_NO_INTERNET                                             =-3003;
	public static final int ERR_SERVER_CONNECTION                                       =-3004;
	public static final int ERR_DECODING_RESPONSE                                       =-3005;
	public static final int ERR_UUID_NULL                                               =-3006;
	public static final int ERR_UUID_EXPIRED                                            =-3007;
	public static final int ERR_USER_CANCEL														=-3008;
	public static final int ERR_USER_ACCOUNT_NA												=-3009;
	public static final int ERR_INPUT_NULL														=-3010;
	public static final int ERR_ACCOUNT_CONFLICT												=-3011;
	public static final int ERR_EMAIL_FORMAT													=-3012;
	public static final int ERR_PASSWORD_FORMAT												=-3013;
	public static final int ERR_DUPLICATE_TXN_ID												=-3014;
	public static final int ERR_INVALID_ITEMCODE												=-3015;
	public static final int ERR_INVALID_TXN_ID														=-3016;
	public static final int ERR_INVALID_PURCHASE												=-3017;
	public static final int ERR_PURCHASED_ITEM_NOT_CONSUMED									=-3018;
	/**
	 * A separate value from ERR_ACCOUNT_CONFLICT (-3011), so code testing one of them does not
	 * catch the other.
	 */
	public static final int ERR_ACCOUNT_CONFLICT_2												=-3019;
	public static final int ERR_INVALID_PLATFORM												=-3020;
	public static final int ERR_INVALID_EMAIL_OR_PASSWORD										=-3021;
	public static final int ERR_SAVING_TRANSACTION_INFO_ERROR									=-3022;
	public static final int ERR_ACCOUNT_ALREADY_EXISTS										=-3023;
	public static final int ERR_SERVER_MAINTAINENCE											=-3024;
	public static final int ERR_INCOMPATIBLE_VERSION											=-3025;
	/**
	 * IGHelperActivity shows a toast for this code but still goes on to its normal
	 * finish-when-all-returned check.
	 */
	public static final int ERR_NO_PROMO_AVAILABLE											=-3026;
	/**
	 * With -3028 below, this code makes IGHelperActivity show a dialog and finish only when OK is
	 * tapped, whatever the transaction counts.
	 */
	public static final int ERR_REPORT_FAULT_TOPUP_SUCCESS									=-3027;
	public static final int ERR_REPORT_FAULT_TOPUP_FAILED										=-3028;
	public static final int ERR_GOOGLE_WALLET                                           =-3999;
}
