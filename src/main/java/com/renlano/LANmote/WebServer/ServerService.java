package com.renlano.LANmote.WebServer;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.renlano.LANmote.AppUtils;
import com.renlano.LANmote.IMEService.KeyInjector;
import com.renlano.LANmote.LicenseCallback;
import com.renlano.LANmote.LicenseChecker;
import com.renlano.LANmote.PrefsStore;

/**
 * Runs the web server while it is started with the "command" 1, and hands the keyboard that binds
 * to it the ServiceCallback through which the keyboard gives the server its KeyInjector. Each
 * start counts a run for the licence check, whose answers come back to this service.
 */
public class ServerService extends Service implements Runnable, LicenseCallback {

	/**
	 * One binder per service, returned for every bind.
	 */
	final ServerBinder binder = new ServerBinder(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy. These must stay paired.
	 */
	final ToastReceiver toastReceiver = new ToastReceiver();
	/**
	 * The injector that the keyboard handed over; null while no keyboard is bound.
	 */
	volatile KeyInjector keyInjector;
	HttpServer server;
	Thread serverThread;

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(toastReceiver, new IntentFilter(
				"com.renlano.LANmote.THREADSAFE_POST_TOAST"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or any other command does nothing. Such a start still counts as no run.
		if (intent == null || intent.getIntExtra("command", 0) != 1)
			return START_NOT_STICKY;
		// The server starts once, however often the service is started.
		if (server == null) {
			// The port is read once, at the first start. Later starts do not rebind it.
			server = new HttpServer(this, PrefsStore.getTcpPort(this));
			serverThread = new Thread(this, "LANmote server");
			serverThread.start();
		}
		// The Lite (flag 2) and evaluation (flag 1) builds say what they are.
		final int packageFlags = AppUtils.getPackageFlags(this);
		// Either flag set shows the notice, and it shows on every start.
		if ((packageFlags & 0x3) != 0)
			sendBroadcast(AppUtils.createToastIntent(true, (packageFlags & 0x1) != 0));
		// The run is counted before asking whether a check is due, so the check sees this run.
		LicenseChecker.incrementRunCount(this);
		if (LicenseChecker.shouldCheckLicense(this))
			new LicenseChecker(this, this).startLicenseCheck();
		return START_NOT_STICKY;
	}

	@Override
	public void onDenied() {
		refuse("This copy of LANmote is not licensed");
	}

	@Override
	public void onError(int errorCode) {
		refuse("The licence check failed with error " + errorCode);
	}

	/**
	 * Lets this run go while unlicensed runs remain, telling how many are left; past them, says so
	 * in a dialog and stops.
	 */
	private void refuse(String reason) {
		// Each refusal uses up one of 11 unlicensed runs. The first refusal reports "10 unlicensed
		// runs left" and the eleventh reports 0.
		if (LicenseChecker.isUnlicensedAllowed(this)) {
			LicenseChecker.incrementUnlicensedCount(this);
			binder.onStatusMessage(reason + ": "
					+ LicenseChecker.getRemainingUnlicensedRuns(this) + " unlicensed runs left");
		} else {
			startActivity(AppUtils.createDialogIntent(this, reason
					+ ". Please buy it from the Market."));
			// Stopping leads to onDestroy, which stops the HTTP server.
			stopSelf();
		}
	}

	/**
	 * Runs the server on its own thread, since start blocks until the server is stopped. With the
	 * "autoRun" setting, a partial wake lock keeps the phone awake meanwhile.
	 */
	@Override
	public void run() {
		PowerManager.WakeLock wakeLock = null;
		if (PrefsStore.isAutoRun(this)) {
			wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "LANmote:server");
			// No timeout: the lock is held until start returns.
			wakeLock.acquire();
		}
		// Set before start, so isRun can read true slightly before the port accepts connections.
		PrefsStore.setIsRun(this, true);
		binder.onServerStarted();
		server.start();
		// Released before onServerStopped, so anyone seeing the stop also sees the lock released.
		if (wakeLock != null)
			wakeLock.release();
		binder.onServerStopped();
		// Cleared last, so that a server seen as stopped has done all that it does.
		PrefsStore.setIsRun(this, false);
	}

	@Override
	public void onDestroy() {
		// The server's loop sees the stop within 100 ms and closes the port. A stop that comes
		// before the loop has started is not taken, so it is asked again until the loop takes it
		// or the thread has ended.
		if (server != null)
			while (!server.stop() && serverThread.isAlive())
				Thread.yield();
		// Unregistered only after the server has been told to stop.
		unregisterReceiver(toastReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
