package com.renlano.LANmote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.util.Random;

/**
 * Checks the Market license through the licensing library and keeps counters
 * of runs and unlicensed runs in the default shared preferences.
 */

public final class LicenseChecker {

	Context context;
	LicenseCallback callback;
	int flags;
	private static int unlicensedLimit = 10;
	private static int runLimit = 50;
	private com.google.android.vending.licensing.LicenseChecker licenseChecker;
	private LicenseCheckerCallback licenseCallback;

	/**
	 * Stores the context and the callback and fills the salt with random
	 * bytes.
	 * 
	 * @param context
	 * @param callback
	 */
	public LicenseChecker(Context context, LicenseCallback callback) {
		this.context = context;
		this.callback = callback;
		this.flags = AppUtils.getPackageFlags(context);
		final Random random = new Random();
		// The seed mixes elapsed time with an offset below 100, so each instance gets different
		// salt bytes.
		random.setSeed(SystemClock.elapsedRealtime() + random.nextInt(100));
		random.nextBytes(salt);
	}

	/**
	 * Increments a licensing counter to keep track of how many times the
	 * activity/service has been run.
	 * 
	 * @param context
	 */
	public static void incrementRunCount(Context context) {
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing counter defaults to runLimit + 1 (51), so the first increment stores 52 and a
		// fresh install is already past the limit.
		int runLicenseCount = settings.getInt("rslc", runLimit + 1);
		final SharedPreferences.Editor ed = settings.edit();
		ed.putInt("rslc", runLicenseCount + 1);
		ed.commit();
	}

	/**
	 * If flag 1 or flag 2 is set then no license check is needed. Otherwise
	 * this function checks the run counter and returns true when
	 * counter > runLimit.
	 * 
	 * @param context
	 * @return true if a license check should be done
	 */
	public static boolean shouldCheckLicense(Context context) {
		boolean checkLicense = false;
		final int flags = AppUtils.getPackageFlags(context);
		// Flags 1 and 2 come from a package flavour starting with 'E' or 'L'; those builds never
		// request a check.
		if ((flags & 1) == 0 && (flags & 2) == 0) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(context);
			// A missing counter defaults to runLimit + 2 (52), which is above runLimit, so an
			// unset counter requests a check.
			int runLicenseCount = settings.getInt("rslc", runLimit + 2);
			if (runLicenseCount > runLimit) {
				checkLicense = true;
				// getPackageFlags always sets flag 8, so these log lines are never written.
				if ((flags & 8) == 0)
					Log.i("LANmote", "shouldcheck");
			} else {
				if ((flags & 8) == 0)
					Log.i("LANmote", "shouldNOTcheck "
							+ String.valueOf(runLicenseCount));
			}
		}
		return checkLicense;
	}

	/**
	 * Resets the run count number. While the run count does not exceed the
	 * run limit, licensing is not checked.
	 * 
	 * @param context
	 */
	public static void resetRunCount(Context context) {
		final SharedPreferences.Editor ed = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		ed.putInt("rslc", 0);
		ed.commit();
	}

	/**
	 * Resets the number of unlicensed runs saved as a shared preference.
	 * 
	 * @param context
	 */
	public static void resetUnlicensedCount(Context context) {
		final SharedPreferences.Editor ed = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		ed.putInt("ulrc", 0);
		ed.commit();
	}

	/**
	 * Returns the remaining number of unlicensed runs the application will
	 * allow.
	 * 
	 * @param context
	 * @return
	 */
	public static int getRemainingUnlicensedRuns(Context context) {
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		int unlicensedRunsCount = settings.getInt("ulrc", 0);
		// The + 1 matches isUnlicensedAllowed, which allows counts up to and including the limit:
		// count 0 gives 11, count 10 gives 1, count 11 gives 0.
		return (unlicensedLimit - unlicensedRunsCount) + 1;
	}

	/**
	 * Increments the shared preference keeping a count of the number of runs
	 * without a valid license.
	 * 
	 * @param context
	 */
	public static void incrementUnlicensedCount(Context context) {
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		int unlicensedRunsCount = settings.getInt("ulrc", 0);
		final SharedPreferences.Editor ed = settings.edit();
		ed.putInt("ulrc", unlicensedRunsCount + 1);
		ed.commit();
	}

	/**
	 * Checks the count of unlicensed runs.
	 * 
	 * @param context
	 *            current context of the Application.
	 * @return true if the maximum number of unlicensed runs has not been
	 *         reached yet.
	 */
	public static boolean isUnlicensedAllowed(Context context) {
		boolean unlicensedAllowed = false;
		final int flags = AppUtils.getPackageFlags(context);
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		int unlicensedRunsCount = settings.getInt("ulrc", 0);
		if ((flags & 8) == 0)
			Log.i("LANmote", "unlicensedRunsCount "
					+ String.valueOf(unlicensedRunsCount));
		// The test is strictly greater, so counts 0 through 10 still pass, which allows eleven
		// unlicensed runs.
		if (unlicensedRunsCount > unlicensedLimit) {
			if ((flags & 8) == 0)
				Log.i("LANmote", "shouldNOTexcuse");
		} else {
			if ((flags & 8) == 0)
				Log.i("LANmote", "shouldexcuse");
			unlicensedAllowed = true;
		}
		return unlicensedAllowed;
	}

	/**
	 * The field initializer runs before the constructor body, so this array already exists when
	 * the constructor fills it.
	 */
	private byte[] salt = new byte[20];

	/**
	 * Starts a license check with the salt and the device's ANDROID_ID;
	 * results go to a LicenseResultHandler.
	 */
	public final void startLicenseCheck() {
		final String deviceId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		licenseCallback = new LicenseResultHandler(this);
		licenseChecker = new com.google.android.vending.licensing.LicenseChecker(
				context,
				new ServerManagedPolicy(context, new AESObfuscator(
						salt, context.getPackageName(), deviceId)),
				"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlgniPjdhQsO1bGwl7t8wTgXWzTmoDWUURjvvMiEQixE5GwXghGOVZk1EW6iuKdR+Hr+eEzkU0MgmRAyK+JFQVyyaZLqxVTXptzHuZJNmaXztPWu3JtDlz4sfpHhhwKXbg/ROPi8aMKB7nAPJ64l+Qu1Io3brwcDxXtwI41cTEov2g12+jvcEgCcC1npHxlCQ3nlst7Fqgj5NEFaDDsCg/ExTuKzdIMpOISKVVJoTetywu3vNDxlA/qd/bO1wCfgMm5jsEmF3lYWcmLMNA5G6FQ4o7f+RVR8L5x2kVXR55NWhlBViNddpHywoJFc+TUmBtvwSQvWe+geB9my3BSj49wIDAQAB");
		// The result arrives through the LicenseResultHandler, which holds this instance as its
		// owner.
		licenseChecker.checkAccess(licenseCallback);
	}
}
