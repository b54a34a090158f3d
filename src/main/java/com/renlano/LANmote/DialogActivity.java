package com.renlano.LANmote;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Shows the "message" extra of AppUtils.createDialogIntent in an alert dialog, from which the user
 * closes it or stops the server.
 */
public class DialogActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("LANmote");
		// Without a "message" extra, the dialog shows its title and buttons only.
		builder.setMessage(getIntent().getStringExtra("message"));
		builder.setPositiveButton("Close", new DialogCloseListener(this));
		builder.setNegativeButton("Stop server", new StopServiceClickListener(this));
		// Back and touches outside cannot dismiss the dialog, so it ends only through one of its
		// two buttons.
		builder.setCancelable(false);
		builder.create().show();
	}
}
