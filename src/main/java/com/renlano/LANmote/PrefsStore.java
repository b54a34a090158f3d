/*
 * Reads and writes a few settings in the default shared preferences, each under a fixed key;
 * setters commit synchronously, and getters return a default when the key is absent.
 */
package com.renlano.LANmote;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsStore {

	public static void setRootMode(Context context, int rootMode) {
		final SharedPreferences.Editor ed = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		ed.putInt("rootMode", rootMode);
		// commit writes to storage before returning, so a following read sees the new value.
		ed.commit();
	}

	public static void setLastIp(Context context, String lastIp) {
		final SharedPreferences.Editor ed = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		ed.putString("lastIp", lastIp);
		ed.commit();
	}

	public static void setIsRun(Context context, boolean isRun) {
		final SharedPreferences.Editor ed = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		ed.putBoolean("isRun", isRun);
		ed.commit();
	}

	/**
	 * Reads the key that SettingsCheckListener writes from wakeLockCheckBox.
	 */
	public static boolean isAutoRun(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("autoRun", false);
	}

	public static boolean isBootStart(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("bootStart", false);
	}

	public static int getRootMode(Context context) {
		// -1 means no root mode has been stored yet.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"rootMode", -1);
	}

	/**
	 * 9999 is used until a port is stored under "tcpPort".
	 */
	public static int getTcpPort(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"tcpPort", 9999);
	}

	public static boolean isAltPointer(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("altPointer", false);
	}
}
