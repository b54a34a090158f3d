/*
 * Click listener for the activity's Start and Stop buttons: each builds the service intent, with
 * command 1 to start or -1 to stop, and any other view is ignored.
 */
package com.renlano.LANmote;

import android.content.Intent;
import android.view.View;

final class ServiceButtonListener implements View.OnClickListener {
	final MyActivity activity;

	ServiceButtonListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// If it's the Start button
		if (this.activity.startButton.equals(v)) {
			Intent serviceIntent = this.activity.createServiceIntent();
			serviceIntent.putExtra("command", 1);
			// Started through the application context rather than the activity.
			this.activity.getApplicationContext().startService(serviceIntent);
		} else if (this.activity.stopButton.equals(v)) { // If it's the Stop button
			Intent serviceIntent = this.activity.createServiceIntent();
			serviceIntent.putExtra("command", -1);
			this.activity.stopService(serviceIntent);
		}
	}
}
