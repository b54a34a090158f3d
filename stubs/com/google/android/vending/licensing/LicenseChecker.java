// Stand-in for the Play licensing client's LicenseChecker. There is no licence server to ask
// here, so every check is refused: checkAccess always answers dontAllow.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	/** The reason handed to dontAllow: no licence server has confirmed this copy. */
	public static final int NOT_LICENSED = 1;

	private final Context context;
	private final ServerManagedPolicy policy;
	private final String publicKey;

	public LicenseChecker(Context context, ServerManagedPolicy policy,
			String publicKey) {
		this.context = context;
		this.policy = policy;
		this.publicKey = publicKey;
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		// Calls back at once, unlike the library's later answer.
		callback.dontAllow(NOT_LICENSED);
	}
}
