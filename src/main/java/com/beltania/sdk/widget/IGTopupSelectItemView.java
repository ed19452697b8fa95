/*
 * Decodes the item code list that CacheVariable holds as JSON into IGItemCode objects with Gson
 * and shows the codes in an AlertDialog list. The callback receives the picked code with status 1,
 * or null with a cancel or no-promo status.
 */
package com.beltania.sdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beltania.common.util.CacheVariable;
import com.beltania.sdk.ERR;
import com.beltania.sdk.model.IGItemCode;
import com.google.gson.Gson;

/**
 * Lets the player pick an item code from the cached list. There are no promotions here, so a
 * promotion list (showPromo 1) answers "no promo available".
 */
public class IGTopupSelectItemView {

	public interface WebItemcodeSelected {
		void onWebItemcodeSelected(String itemcode, int status);
	}

	private final Activity mContext;
	private final WebItemcodeSelected mCallback;

	public IGTopupSelectItemView(Activity context, WebItemcodeSelected callback) {
		mContext = context;
		mCallback = callback;
	}

	public void show(int showPromo) {
		// A null cache means no list was stored, and the JSON is decoded on every show.
		IGItemCode[] items = CacheVariable.getItemCodeList() == null ? null
				: new Gson().fromJson(CacheVariable.getItemCodeList(), IGItemCode[].class);
		// A missing or empty list is reported the same way as a promo request, with null and
		// ERR_NO_PROMO_AVAILABLE, and no dialog is shown.
		if (showPromo == 1 || items == null || items.length == 0) {
			mCallback.onWebItemcodeSelected(null, ERR.ERR_NO_PROMO_AVAILABLE);
			return;
		}
		// Only the code strings are shown, in list order, so which indexes both names and items.
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].itemcode;
		}
		new AlertDialog.Builder(mContext)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A tap closes the list by dismissal, so the cancel listener stays silent,
						// and the code is reported with status 1.
						mCallback.onWebItemcodeSelected(names[which], 1);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Back or a tap outside the list cancels it and reports ERR_USER_CANCEL
						// with no code.
						mCallback.onWebItemcodeSelected(null, ERR.ERR_USER_CANCEL);
					}
				})
				.show();
	}
}
