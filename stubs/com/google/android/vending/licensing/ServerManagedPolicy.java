// Stand-in for the Play licensing client's policy that keeps the licence server's answers. The
// stand-in LicenseChecker asks no server, so there is nothing for it to keep.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Lacks the library's allowAccess and processServerResponse.
 */
public class ServerManagedPolicy {

	private final Context context;
	private final AESObfuscator obfuscator;

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
