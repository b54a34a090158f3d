package com.renlano.LANmote.WebServer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows the toasts that AppUtils.createToastIntent asks for: "data" is the text, and "long" asks
 * for a long toast.
 */
final class ToastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "long" extra gives a short toast.
		int length = intent.getBooleanExtra("long", false) ? Toast.LENGTH_LONG
				: Toast.LENGTH_SHORT;
		Toast.makeText(context, intent.getStringExtra("data"), length).show();
	}
}
