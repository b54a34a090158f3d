package com.renlano.LANmote;

/**
 * 
 * A callback interface used by the LicenseChecker class to report the result
 * of a license check.
 * 
 */
public interface LicenseCallback {

	/**
	 * The license check returned a not licensed response.
	 */
	abstract void onDenied();

	/**
	 * The license check returned an error response with the specified error
	 * code
	 * 
	 * @param errorCode
	 */
	abstract void onError(int errorCode);
}
