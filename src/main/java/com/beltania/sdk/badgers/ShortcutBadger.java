/*
 * Wraps a context and, on count, broadcasts the badge number with the app's package name and its
 * launcher activity class, so that a launcher listening for the broadcast can badge the icon.
 */
package com.beltania.sdk.badgers;

import android.content.Context;
import android.content.Intent;

/** Sets the launcher icon's count the way most launchers read it: the BADGE_COUNT_UPDATE broadcast. */
public class ShortcutBadger {
	private final Context context;

	private ShortcutBadger(Context context) {
		this.context = context;
	}

	public static ShortcutBadger with(Context context) {
		return new ShortcutBadger(context);
	}

	public void count(int badgeCount) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", badgeCount);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// An app with no launch intent sends a null class name.
		intent.putExtra("badge_count_class_name", launch == null ? null : launch.getComponent().getClassName());
		context.sendBroadcast(intent);
	}
}
