/*
 * Takes licensing library results for a LicenseChecker: allow resets both of its stored run
 * counters, while denials and errors are logged and passed to the owner's LicenseCallback when
 * flag 8 is set.
 */
package com.renlano.LANmote;

import android.util.Log;

import com.google.android.vending.licensing.LicenseCheckerCallback;

final class LicenseResultHandler implements
		LicenseCheckerCallback {
	final LicenseChecker owner;

	LicenseResultHandler(LicenseChecker lc) {
		this.owner = lc;
	}

	@Override
	public final void dontAllow(int r) {
		Log.i("LANmote", "r " + String.valueOf(r));
		if ((owner.flags & 8) == 0)
			Log.i("LANmote", "denied");
		// getPackageFlags always sets flag 8, so every refusal reaches onDenied.
		if ((owner.flags & 8) != 0)
			owner.callback.onDenied();
	}

	@Override
	public final void applicationError(int e) {
		Log.i("LANmote", "e " + String.valueOf(e));
		if ((owner.flags & 8) != 0)
			owner.callback.onError(e);
	}

	@Override
	public final void allow(int reason) {
		// With "rslc" back at 0, shouldCheckLicense skips checks until the count passes runLimit
		// again.
		LicenseChecker.resetRunCount(owner.context);
		LicenseChecker.resetUnlicensedCount(owner.context);
		Log.i("LANmote", "License Verified!");
	}
}
