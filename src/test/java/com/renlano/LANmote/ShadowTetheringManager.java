package com.renlano.LANmote;

import android.net.TetheringManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's part: the phone's tethering service, which Robolectric lacks (TetheringManager would
 * wait for it forever). No interface is tethered here.
 */
@Implements(value = TetheringManager.class, isInAndroidSdk = false)
public class ShadowTetheringManager {

	/**
	 * Answers at once with an empty array instead of waiting for the absent service.
	 */
	@Implementation
	protected String[] getTetheredIfaces() {
		return new String[0];
	}
}
