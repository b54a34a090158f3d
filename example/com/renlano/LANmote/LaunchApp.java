package com.renlano.LANmote;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renlano.LANmote.WebServer.ServerService;
import com.renlano.LANmote.WebServer.WebRemoteTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Starts the app in Robolectric and serves the web remote for lanmote.seconds seconds (60 unless
 * given): mvn -q test -Dtest=LaunchApp -Dlanmote.seconds=N. It does the device's part and no more.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	/**
	 * Count of toasts already printed. deliver prints only the latest one, so several toasts shown
	 * in a single idle print as one line.
	 */
	int toastsPrinted = 0;

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The phone's network: Wi-Fi is connected; the addresses are this machine's.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));

		// The launcher: starts the main screen and gives it the focus.
		ActivityController<MyActivity> launcher = Robolectric.buildActivity(MyActivity.class).setup();
		// setup() resumes the activity but does not give its window focus, so focus is given here
		// as a launcher would.
		launcher.windowFocusChanged(true);
		MyActivity activity = launcher.get();
		// Prints whatever the first start showed. The casts assume every shown dialog is an
		// AlertDialog; any other Dialog type would throw ClassCastException here.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - "
					+ shadowOf((AlertDialog) dialog).getMessage());

		// The user presses Start, and Android starts the service that the screen asked for, which
		// counts as running from then on.
		activity.startButton.performClick();
		// Robolectric does not run started services by itself. The service is listed as running
		// and then built from the intent that the Start button sent.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ServerService.class);
		ShadowActivityManager activityManager = shadowOf(app.getSystemService(ActivityManager.class));
		activityManager.setServices(Collections.singletonList(running));
		// If Start sent no intent, getNextStartedService is null, onStartCommand gets a null
		// intent, and no server starts. startCommand(0, 1) means no flags and start id 1.
		ServiceController<ServerService> service = Robolectric.buildService(ServerService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Gives the server thread a second, then delivers its SERVER_UPDATE_UI broadcast and any
		// toasts before the screen is printed.
		deliver(1000);
		printScreen(activity);

		// The keyboard system: the app's keyboard types into another app's text field.
		EditText field = new EditText(app);
		EditorInfo info = new EditorInfo();
		// The field's input connection is what the keyboard types into. Its text is polled below.
		WebRemoteTest.startKeyboard(service.get(), field.onCreateInputConnection(info), info);

		// A missing or non-numeric property gives 60.
		int seconds = Integer.getInteger("lanmote.seconds", 60);
		System.out.println("Serving for " + seconds + " s: open http://localhost:"
				+ PrefsStore.getTcpPort(app) + "/ in a browser on this machine");
		String text = "";
		// Multiplying by 1000L keeps the sum in long. For 3,000,000 s, int arithmetic would
		// overflow, since 3,000,000,000 exceeds 2^31 - 1.
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end;) {
			// Polling every 100 ms keeps the main looper running, so broadcasts and toasts from
			// the server thread are delivered while serving.
			deliver(100);
			if (!text.equals(field.getText().toString())) {
				text = field.getText().toString();
				System.out.println("Field: " + text);
			}
		}

		// The user presses Stop, and Android stops the service.
		activity.stopButton.performClick();
		// The service is torn down only if Stop actually asked for it. The running list is cleared
		// first, so a screen refresh sees the service as stopped.
		if (shadowOf(app).getNextStoppedService() != null) {
			activityManager.setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
			service.destroy();
		}
		// Leaves time for the stop's SERVER_UPDATE_UI broadcast to reach the screen before it is
		// printed.
		deliver(500);
		printScreen(activity);
	}

	/** Lets the main thread run what was posted to it (broadcasts, toasts) and prints new toasts. */
	void deliver(long millis) throws InterruptedException {
		// Sleeping first lets other threads post to the main looper before idle() runs what they
		// posted.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the newest toast's text is available, so at most one toast line is printed per
		// call.
		if (ShadowToast.shownToastCount() > toastsPrinted) {
			toastsPrinted = ShadowToast.shownToastCount();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	static void printScreen(MyActivity activity) {
		// "Stop button" reports the visibility of stopRestartTable, not of stopButton. The QR code
		// counts as drawn only when its drawable is a BitmapDrawable.
		System.out.println("Screen: Start button " + shown(activity.startButton) + ", Stop button "
				+ shown(activity.stopRestartTable) + ", address " + shown(activity.ipText) + " \""
				+ activity.ipText.getText() + "\", QR code " + shown(activity.qrImage)
				+ (activity.qrImage.getDrawable() instanceof BitmapDrawable ? " (drawn)" : " (not drawn)"));
	}

	/**
	 * INVISIBLE and GONE both print as "hidden".
	 */
	static String shown(View view) {
		return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
	}
}
