package com.renlano.LANmote.WebServer;

import android.content.Intent;

import com.renlano.LANmote.AppUtils;
import com.renlano.LANmote.IMEService.KeyInjector;

/**
 * ServerService's side of ServiceCallback: keeps the keyboard's KeyInjector and tells the screen
 * and the user what the server does.
 */
final class ServerBinder extends WebServerStub {
	final ServerService service;

	ServerBinder(ServerService service) {
		this.service = service;
	}

	@Override
	public void onImeBound(KeyInjector keyInjector) {
		// A later bind replaces any earlier injector: the last keyboard to bind wins.
		service.keyInjector = keyInjector;
	}

	@Override
	public void onImeUnbound(KeyInjector keyInjector) {
		KeyInjector kept = service.keyInjector;
		// Binders are compared, not proxy objects. Only the kept injector is cleared, so a late
		// unbind from an older keyboard leaves a newer one in place.
		if (kept != null && keyInjector != null
				&& kept.asBinder() == keyInjector.asBinder())
			service.keyInjector = null;
	}

	/**
	 * Shows the message as a short toast, through the broadcast that the service's ToastReceiver
	 * shows on the main thread.
	 */
	@Override
	public void onStatusMessage(String message) {
		Intent toastIntent = AppUtils.createToastIntent(false, false);
		toastIntent.putExtra("data", message);
		service.sendBroadcast(toastIntent);
	}

	@Override
	public void onServerStarted() {
		// Start and stop send the same action. The receiver works out which happened by itself.
		service.sendBroadcast(new Intent("com.renlano.LANmote.SERVER_UPDATE_UI"));
	}

	@Override
	public void onServerStopped() {
		service.sendBroadcast(new Intent("com.renlano.LANmote.SERVER_UPDATE_UI"));
	}
}
