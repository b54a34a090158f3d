// Stand-in for the Play licensing client's obfuscator of stored licence answers. The stand-in
// policy stores nothing, so it only holds what it is built with.
package com.google.android.vending.licensing;

public class AESObfuscator {

	private final byte[] salt;
	private final String packageName;
	private final String deviceId;

	public AESObfuscator(byte[] salt, String packageName, String deviceId) {
		this.salt = salt;
		this.packageName = packageName;
		this.deviceId = deviceId;
	}
}
