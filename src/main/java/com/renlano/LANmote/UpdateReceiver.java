/*
 * Holds the main screen it was made for and, on each broadcast, redraws that screen from whether
 * the server service runs at that moment.
 */
package com.renlano.LANmote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the main screen whenever the server broadcasts SERVER_UPDATE_UI.
 */
final class UpdateReceiver extends BroadcastReceiver {
	final MyActivity activity;

	UpdateReceiver(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Asks afresh instead of reading the intent, so the started and stopped notices take the
		// same path.
		activity.updateUi(MyActivity.isServiceRunning(activity.context));
	}
}
