package com.renlano.LANmote.WebServer;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.renlano.LANmote.IMEService.KeyInjector;
import com.renlano.LANmote.PrefsStore;

/**
 * Runs the web server while it is started with the "command" 1, and hands the keyboard that binds
 * to it the ServiceCallback through which the keyboard gives the server its KeyInjector.
 */
public class ServerService extends Service implements Runnable {

	final ServerBinder binder = new ServerBinder(this);
	final ToastReceiver toastReceiver = new ToastReceiver();
	/**
	 * The injector that the keyboard handed over; null while no keyboard is bound.
	 */
	volatile KeyInjector keyInjector;
	HttpServer server;

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(toastReceiver, new IntentFilter(
				"com.renlano.LANmote.THREADSAFE_POST_TOAST"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The server starts once, however often the service is started.
		if (intent != null && intent.getIntExtra("command", 0) == 1 && server == null) {
			server = new HttpServer(this, PrefsStore.getTcpPort(this));
			new Thread(this, "LANmote server").start();
		}
		return START_NOT_STICKY;
	}

	/**
	 * Runs the server on its own thread, since start blocks until the server is stopped.
	 */
	@Override
	public void run() {
		binder.onServerStarted();
		server.start();
		binder.onServerStopped();
	}

	@Override
	public void onDestroy() {
		// The server's loop sees the stop within 100 ms and closes the port.
		if (server != null)
			server.stop();
		unregisterReceiver(toastReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
