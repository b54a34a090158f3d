/*
 * Checks that the wake-lock, boot-start and alt-pointer checkboxes on MyActivity store their
 * settings and that ServerService, BootReceiver and the pointer broadcast act on them. Server runs
 * are real: the service starts its own thread, and the test polls the isRun setting that
 * ServerService.run sets once running and clears last once stopped.
 */
package com.renlano.LANmote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.renlano.LANmote.WebServer.ServerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;

/** The settings that MyActivity's checkboxes store take effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	MyActivity activity;

	@Before
	public void setUp() {
		// Port 0: each server takes a free port.
		prefs.edit().putBoolean("isFirstRun", false).putInt("tcpPort", 0).commit();
		activity = Robolectric.setupActivity(MyActivity.class);
	}

	/** Starts and stops the server, returning the wake lock that it held while it ran. */
	PowerManager.WakeLock runServer() throws InterruptedException {
		ServiceController<ServerService> service = Robolectric.buildService(ServerService.class,
				new Intent(app, ServerService.class).putExtra("command", 1)).create().startCommand(0, 1);
		// isRun is set on the server thread, so this waits up to 100 polls of 20 ms, about 2 s.
		for (int i = 0; i < 100 && !prefs.getBoolean("isRun", false); i++)
			Thread.sleep(20);
		assertTrue(prefs.getBoolean("isRun", false));
		// With autoRun off, run makes no lock and this is null; with it on, the lock must be held
		// while the server runs.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock == null || wakeLock.isHeld());
		// destroy calls onDestroy, which stops the server loop; run releases the lock before
		// clearing isRun, so seeing isRun false means the lock is already released.
		service.destroy();
		for (int i = 0; i < 100 && prefs.getBoolean("isRun", true); i++)
			Thread.sleep(20);
		assertFalse(prefs.getBoolean("isRun", true));
		return wakeLock;
	}

	@Test
	public void wakeLockIsHeldWhileTheServerRunsOnlyWhenTicked() throws Exception {
		// Unticked, the run makes no wake lock at all.
		assertNull(runServer());
		// Ticking stores autoRun, which run reads on the next start.
		activity.wakeLockCheckBox.performClick();
		PowerManager.WakeLock wakeLock = runServer();
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void bootStartsTheServerOnlyWhenTicked() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The boot broadcast reaches BootReceiver only once the main looper idles; with bootStart
		// off, nothing is started.
		shadowOf(activity.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		// Ticking stores bootStart, so the next boot broadcast starts ServerService with command
		// 1.
		activity.bootStartCheckBox.performClick();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(activity.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServerService.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("command", 0));
	}

	@Test
	public void altPointerIsStoredAndSentWhileTheServiceRuns() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ServerService.class);
		// Lists ServerService as running in the ActivityManager shadow, which MyActivity is
		// expected to check before sending the reload broadcast.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
		activity.altPointerCheckBox.performClick();
		assertTrue(PrefsStore.isAltPointer(app));
		// The reload broadcast is the first one recorded, carrying useAlt true to match the ticked
		// box.
		Intent reload = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.renlano.LANmote.RELOAD_POINTER", reload.getAction());
		assertTrue(reload.getBooleanExtra("useAlt", false));
	}
}
