/*
 * Drives ServerService under Robolectric to check the Lite notice and the licence refusal path,
 * and calls LicenseChecker directly to check how a granted licence resets its counters.
 */
package com.renlano.LANmote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.renlano.LANmote.WebServer.ServerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The licence check that ServerService runs, and the Lite notice. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	/**
	 * Returning this package name from getPackageName makes the service and checker treat the
	 * context as the Deluxe build instead of the test app's own.
	 */
	static final String DELUXE = "com.renlano.LANmote.Deluxe";
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Only command 1 makes onStartCommand start the server and count a run; any other value
	 * returns at once.
	 */
	Intent startIntent() {
		return new Intent(app, ServerService.class).putExtra("command", 1);
	}

	@Test
	public void liteBuildShowsItsNoticeAndChecksNoLicence() {
		ServiceController<ServerService> service = Robolectric
				.buildService(ServerService.class, startIntent()).create().startCommand(0, 1);
		// The notice travels as a broadcast to ToastReceiver, so the main looper must idle before
		// the toast exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(" LANmote Lite - If you like it, please purchase the full version ",
				ShadowToast.getTextOfLatestToast());
		service.destroy();
	}

	@Test
	public void anotherBuildIsRefusedByTheStandInPastElevenUnlicensedRuns() {
		ServerService deluxe = new ServerService() {
			@Override
			public String getPackageName() {
				return DELUXE;
			}
		};
		// ServiceController.of wraps this very instance, so shadowOf(deluxe) sees its stopSelf.
		ServiceController<ServerService> service = ServiceController.of(deluxe, startIntent()).create();
		// Each start counts one unlicensed run: after run 1, 10 are left; after run 11, 0 are left
		// and the service still runs.
		for (int run = 1; run <= 11; run++) {
			service.startCommand(0, run);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("This copy of LANmote is not licensed: " + (11 - run) + " unlicensed runs left",
					ShadowToast.getTextOfLatestToast());
			assertFalse(shadowOf(deluxe).isStoppedBySelf());
		}
		// With none left, refuse opens DialogActivity and stops the service; both are checked
		// without idling, so they happen during startCommand.
		service.startCommand(0, 12);
		assertTrue(shadowOf(deluxe).isStoppedBySelf());
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
		// The message is the reason followed by ". Please buy it from the Market.", hence the
		// period right after the reason.
		assertTrue(dialog.getStringExtra("message").startsWith("This copy of LANmote is not licensed."));
		service.destroy();
	}

	@Test
	public void allowResetsBothCountersSoNoCheckIsAskedFor() {
		// A ContextWrapper carries the Deluxe name into LicenseChecker's static calls without
		// starting a service.
		Context deluxe = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return DELUXE;
			}
		};
		LicenseChecker.incrementRunCount(deluxe);
		LicenseChecker.incrementUnlicensedCount(deluxe);
		// One recorded run plus one unlicensed run make a check due.
		assertTrue(LicenseChecker.shouldCheckLicense(deluxe));
		// The checker gets no callback, as only the stored counters are looked at.
		new LicenseResultHandler(new LicenseChecker(deluxe, null)).allow(0);
		assertFalse(LicenseChecker.shouldCheckLicense(deluxe));
		// 11 remaining means the unlicensed count is back to 0, the same 11 the test above counts
		// down from.
		assertEquals(11, LicenseChecker.getRemainingUnlicensedRuns(deluxe));
	}
}
