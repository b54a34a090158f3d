package com.renlano.LANmote.WebServer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that runs the web server.
 */
public class ServerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
