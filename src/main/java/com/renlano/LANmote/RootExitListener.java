/*
 * Exit button listener that finishes the activity held by the RootCheckListener it came from.
 */
package com.renlano.LANmote;

import android.content.DialogInterface;

final class RootExitListener implements DialogInterface.OnClickListener {

	final RootCheckListener parent;

	RootExitListener(RootCheckListener rcl) {
		parent = rcl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		parent.activity.finish();
	}
}
