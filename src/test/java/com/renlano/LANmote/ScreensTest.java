/*
 * Checks that HelpActivity hides a toast until the twelfth tap on its URL bar, and that
 * DialogActivity shows the message it was started with and either just closes or also stops
 * ServerService.
 */
package com.renlano.LANmote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.renlano.LANmote.WebServer.ServerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The help screen and DialogActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void helpScreenShowsTheToastOnTheTwelfthTap() {
		HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
		for (int i = 0; i < 11; i++)
			activity.urlBar.performClick();
		// Eleven taps show no toast at all, so the latest toast text is still null.
		assertNull(ShadowToast.getTextOfLatestToast());
		activity.urlBar.performClick();
		assertEquals("Created by Sam Carter", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds the dialog screen from the same intent AppUtils makes for ServerService's refusal;
	 * setup runs onCreate, which shows the dialog.
	 */
	static DialogActivity openDialog() {
		Intent intent = AppUtils.createDialogIntent(RuntimeEnvironment.getApplication(), "Hello there");
		return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
	}

	@Test
	public void dialogActivityShowsItsMessageAndItsButtonsCloseOrStop() {
		DialogActivity activity = openDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Hello there", shadowOf((android.app.AlertDialog) dialog).getMessage());
		MyActivityTest.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Close only finishes, so no stop request is recorded.
		assertNull(shadowOf(activity).getNextStoppedService());

		activity = openDialog();
		// The negative button, Stop server, both finishes the activity and asks to stop
		// ServerService.
		MyActivityTest.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertEquals(ServerService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}
}
