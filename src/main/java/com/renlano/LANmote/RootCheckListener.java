/*
 * Dialog listener that checks for root access: without it, a dialog with only an Exit button
 * finishes the activity; with it, a root shell is opened and RootShell is set up.
 */
package com.renlano.LANmote;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.root.tools.RootAccess;
import com.root.tools.RootShell;

import java.io.IOException;

final class RootCheckListener implements DialogInterface.OnClickListener {
	final MyActivity activity;

	RootCheckListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		if (!RootAccess.isAccessGiven()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					activity.context);
			// Not cancelable, so Exit is the only way out of this dialog.
			builder.setMessage(
					"Sorry, your device does not have root access and therefore cannot run this app.")
					.setCancelable(false)
					.setPositiveButton("Exit", new RootExitListener(this));
			builder.create().show();
		} else {
			try {
				RootAccess.openShell(true);
				RootShell.init();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}
}
