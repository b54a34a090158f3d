/*
 * Receives the server's binder, stores it on the owning HttpImeService, then creates a
 * KeyInjectorImpl and passes it to the server through onImeBound so the server can drive this IME.
 */
package com.renlano.LANmote.IMEService;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.renlano.LANmote.WebServer.WebServerStub;

final class ImeServiceConnection implements ServiceConnection {

	final HttpImeService service;

	ImeServiceConnection(HttpImeService service) {
		this.service = service;
	}

	@Override
	public final void onServiceConnected(ComponentName serviceName,
			IBinder serviceBinder) {
		service.server = WebServerStub.asInterface(serviceBinder);

		service.keyInjector = new KeyInjectorImpl(this);
		try {
			WebServerStub.asInterface(serviceBinder).onImeBound(
					service.keyInjector);
		} catch (RemoteException e) {
			// A failed registration is only printed, and the server and injector fields stay set.
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName serviceName) {
	}
}
