package com.renlano.LANmote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlano.LANmote.WebServer.ServerService;

/**
 * Starts the server when the phone has booted, if the "bootStart" setting is on.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action is not checked, so any broadcast delivered to this receiver starts
		// the server while the setting is on.
		if (PrefsStore.isBootStart(context)) {
			Intent serviceIntent = new Intent(context, ServerService.class);
			// Command 1 means start, as from the Start button.
			serviceIntent.putExtra("command", 1);
			context.startService(serviceIntent);
		}
	}
}
