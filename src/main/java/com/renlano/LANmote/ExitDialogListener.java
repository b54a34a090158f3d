/*
 * Dialog button listener that finishes the activity it was given, whatever dialog or button fires
 * it.
 */
package com.renlano.LANmote;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final MyActivity activity;

	ExitDialogListener(MyActivity activity)
	{
	    this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
