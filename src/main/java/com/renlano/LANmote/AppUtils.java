/*
 * Static helpers: one turns the first letter of the package name's last segment into bit flags,
 * and the others build intents, one opening DialogActivity with a message and one carrying a fixed
 * toast text under a custom toast action.
 */
package com.renlano.LANmote;

import android.content.Context;
import android.content.Intent;

public final class AppUtils {

	/**
	 * Returns an integer which represents flags defined by the first letter
	 * of the last part of the package name. Flag 8 is always set.
	 * 
	 * @param context
	 * @return
	 */
	public static int getPackageFlags(Context context) {
		int flags = 0x0;
		final String packageName = context.getPackageName();
		// Takes the text after the last dot, or the whole name when there is no dot; a name ending
		// in ".Lite" gives 0x2 | 0x8 = 10, and a name ending in "." makes charAt(0) throw.
		final String flavour = packageName.substring(packageName
				.lastIndexOf('.') + 1);
		if (flavour.charAt(0) == 'E')
			flags = flags | 0x1;
		if (flavour.charAt(0) == 'L')
			flags = flags | 0x2;
		if (flavour.charAt(0) == 'D')
			flags = flags | 0x4;
		// Set whatever the letter, so every result is at least 8.
		flags = flags | 0x8;
		return flags;
	}

	public static Intent createDialogIntent(Context context, String message) {
		final Intent alertIntent = new Intent();
		alertIntent.setClass(context, DialogActivity.class);
		alertIntent.putExtra("message", message);
		// NEW_TASK lets a non-activity context start it; the other two flags keep the dialog out
		// of the back stack and the recents list.
		alertIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		alertIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return alertIntent;
	}

	public static Intent createToastIntent(boolean longLength,
			boolean isEvaluation) {
		final Intent toastIntent = new Intent();
		toastIntent.setAction("com.renlano.LANmote.THREADSAFE_POST_TOAST");
		String message = isEvaluation ? "EVALUATION VERSION - FOR TESTING PURPOSES ONLY"
				: " LANmote Lite - If you like it, please purchase the full version ";
		toastIntent.putExtra("data", message);
		// Only added when true, so readers must treat a missing "long" extra as short.
		if (longLength)
			toastIntent.putExtra("long", true);
		return toastIntent;
	}
}
