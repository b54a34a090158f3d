/*
 * Checks MyActivity under Robolectric: how a first run fills its checkboxes from stored settings
 * and shows the root and uinput dialogs, what the Start and Stop buttons ask of ServerService,
 * what the menu opens, and the warnings shown when a Deluxe build or a licence patcher is
 * installed. Each test builds a fresh activity, and dialogs are driven by pressing their buttons
 * and idling the main looper.
 */
package com.renlano.LANmote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.renlano.LANmote.NativeInjection.UinputLocator;
import com.renlano.LANmote.WebServer.ServerService;
import com.renlano.LANmote.resources.ViewIds;
import com.root.tools.RootAccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Idling after the click lets the listener's posted work, such as a follow-up dialog or
	 * finish, run before the caller asserts.
	 */
	static void press(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstRunShowsSettingsAndTheRootAndUinputDialogs() {
		// The wake-lock and alt-pointer boxes must show these stored values; bootStart is never
		// stored, so its box starts unticked.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("autoRun", true).putBoolean("altPointer", true).commit();
		MyActivity activity = Robolectric.setupActivity(MyActivity.class);
		assertTrue(activity.wakeLockCheckBox.isChecked());
		assertTrue(activity.altPointerCheckBox.isChecked());
		assertFalse(activity.bootStartCheckBox.isChecked());

		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Whether the uinput dialog appears depends on the host running the test, so the expected
		// count uses the same lookup: 2 dialogs without a node, 1 with one.
		boolean noUinput = UinputLocator.findUinputDevice() == null;
		assertEquals(noUinput ? 2 : 1, dialogs.size());
		Dialog rootDialog = dialogs.get(0);
		assertTrue(shadowOf(rootDialog).getTitle().length() > 0);
		press(rootDialog, DialogInterface.BUTTON_POSITIVE);
		// Root access also depends on the host, so both outcomes are accepted.
		if (RootAccess.isAccessGiven()) {
			// Root was given: the shell opens and no further dialog shows.
			assertEquals(dialogs.size(), ShadowDialog.getShownDialogs().size());
		} else {
			// Without root a second dialog follows, and accepting it finishes the activity.
			Dialog sorry = ShadowDialog.getLatestDialog();
			press(sorry, DialogInterface.BUTTON_POSITIVE);
			assertTrue(activity.isFinishing());
		}
		if (noUinput) {
			// The uinput dialog comes second, after the root one.
			press(dialogs.get(1), DialogInterface.BUTTON_POSITIVE);
			assertTrue(activity.isFinishing());
		}

		// The dialogs come on the first run only.
		ShadowDialog.reset();
		// The shown-dialog list was just reset, so any dialog seen now comes from this second
		// activity.
		Robolectric.setupActivity(MyActivity.class);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void startAndStopButtonsAskForServerService() {
		MyActivity activity = Robolectric.setupActivity(MyActivity.class);
		activity.startButton.performClick();
		// Start sends command 1, the same extra BootReceiver uses for a boot start.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServerService.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("command", 0));

		activity.stopButton.performClick();
		// Stop asks to stop the same component that Start started.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(ServerService.class.getName(), stopped.getComponent().getClassName());

		// The address view shrinks its text only under a line limit; with none set, it draws as is.
		CustomTextView unlimited = new CustomTextView(activity);
		unlimited.setText("http://192.168.1.2:9999/");
		// Draw runs on a canvas of the same 400 by 100 size as the layout; the text size must be
		// unchanged exactly, with a delta of 0.
		unlimited.layout(0, 0, 400, 100);
		float size = unlimited.getTextSize();
		unlimited.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(size, unlimited.getTextSize(), 0);
	}

	@Test
	public void menuOpensHelpAndTheLiteBuildsBuyLink() {
		MyActivity activity = Robolectric.setupActivity(MyActivity.class);
		RoboMenu menu = new RoboMenu(activity);
		// The menu is filled into a RoboMenu so its items can be found by id and passed to
		// onMenuItemSelected.
		activity.onCreateOptionsMenu(menu);
		MenuItem buy = menu.findItem(ViewIds.menu_buydeluxe);
		assertTrue(buy.isVisible());

		activity.onMenuItemSelected(0, menu.findItem(ViewIds.menu_instructions));
		assertEquals(HelpActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onMenuItemSelected(0, buy);
		// The buy item opens a market details page for the Deluxe package.
		assertEquals("market://details?id=com.renlano.LANmote.Deluxe",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void liteBuildWarnsWhenDeluxeIsInstalled() {
		// Marking the first run as done keeps the first-run dialogs away, so only the Deluxe
		// warning can show.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("isFirstRun", false).commit();
		MyActivity plain = Robolectric.setupActivity(MyActivity.class);
		// Without the Deluxe package installed, no dialog shows at all.
		assertNull(ShadowDialog.getLatestDialog());

		PackageInfo deluxe = new PackageInfo();
		deluxe.packageName = "com.renlano.LANmote.Deluxe";
		shadowOf(app.getPackageManager()).installPackage(deluxe);
		MyActivity activity = Robolectric.setupActivity(MyActivity.class);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertNotNull(warning);
		press(warning, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Only the activity whose warning was accepted finishes; the earlier one is left open.
		assertFalse(plain.isFinishing());
	}

	@Test
	public void licencePatcherOpensThePiracyWarningChain() {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("isFirstRun", false).commit();
		PackageInfo patcher = new PackageInfo();
		// Installs the package name that MyActivity looks for as a licence patcher.
		patcher.packageName = "com.dimonvideo.luckypatcher";
		shadowOf(app.getPackageManager()).installPackage(patcher);
		MyActivity activity = Robolectric.setupActivity(MyActivity.class);
		// The three dialogs come in a chain, each shown only after the previous one's positive
		// button, and the activity stays open until the last is pressed.
		for (String title : new String[] { "Alert!", "Hey...", "Alert!" }) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(title, shadowOf(dialog).getTitle());
			assertFalse(activity.isFinishing());
			press(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		// All three dialogs were shown, and the last press finished the activity.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		assertTrue(activity.isFinishing());
	}
}
