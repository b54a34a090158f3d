/*
 * Saves check-box changes in the default shared preferences, one key per box; the alternate
 * pointer box also sends a RELOAD_POINTER broadcast carrying useAlt while the service runs, so a
 * running service can take up the change.
 */
package com.renlano.LANmote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class SettingsCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final MyActivity activity;

	SettingsCheckListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// If it's the autoRun check box
		if (this.activity.wakeLockCheckBox.equals(buttonView)) {
			final SharedPreferences.Editor ed = PreferenceManager
					.getDefaultSharedPreferences(this.activity.context).edit();
			ed.putBoolean("autoRun", isChecked);
			ed.commit();
		} else if (this.activity.bootStartCheckBox.equals(buttonView)) { // If it's the bootStart check box
			final SharedPreferences.Editor ed = PreferenceManager
					.getDefaultSharedPreferences(this.activity.context).edit();
			ed.putBoolean("bootStart", isChecked);
			ed.commit();
		} else if (this.activity.altPointerCheckBox.equals(buttonView)) {
			final SharedPreferences.Editor ed = PreferenceManager
					.getDefaultSharedPreferences(this.activity.context).edit();
			ed.putBoolean("altPointer", isChecked);
			// Committed before the broadcast, so the stored value already matches useAlt when a
			// receiver acts on it.
			ed.commit();
			// With no service running, only the preference changes and nothing is sent.
			if (MyActivity.isServiceRunning(this.activity.context)) {
				Intent reloadIntent = new Intent(
						"com.renlano.LANmote.RELOAD_POINTER");
				reloadIntent.putExtra("useAlt", isChecked);
				this.activity.context.sendBroadcast(reloadIntent);
			}
		}
	}
}
