/*
 * Dialog click listener that ends the held activity on any button, ignoring the dialog and the
 * button index.
 */
package com.renlano.LANmote;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	
	final MyActivity activity;

	FinishOnClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
