// Stand-in for the Play licensing client's callback (the real library is not served by any
// registry here): the licence check answers through these three calls.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
