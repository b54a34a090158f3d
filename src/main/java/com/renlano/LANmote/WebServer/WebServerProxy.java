package com.renlano.LANmote.WebServer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.renlano.LANmote.IMEService.KeyInjector;

/**
 * Sending side of ServiceCallback for a binder of another process; each call writes the token and
 * its argument in the order WebServerStub reads them, under WebServerStub's transaction numbers.
 */
final class WebServerProxy implements ServiceCallback {

	/**
	 * The other process's binder. Every call goes through it.
	 */
	private IBinder remote;

	WebServerProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public final void onImeBound(KeyInjector keyInjector) throws RemoteException {
		// The argument follows the interface token, in the order the stub reads them.
		Parcel data = obtainParcel();
		// The injector travels as its binder; the stub turns it back into a KeyInjector.
		data.writeStrongBinder(keyInjector != null ? keyInjector.asBinder() : null);
		transact(WebServerStub.TRANSACTION_onImeBound, data);
	}

	@Override
	public final void onImeUnbound(KeyInjector keyInjector) throws RemoteException {
		Parcel data = obtainParcel();
		data.writeStrongBinder(keyInjector != null ? keyInjector.asBinder() : null);
		transact(WebServerStub.TRANSACTION_onImeUnbound, data);
	}

	@Override
	public final void onStatusMessage(String message) throws RemoteException {
		Parcel data = obtainParcel();
		data.writeString(message);
		transact(WebServerStub.TRANSACTION_onStatusMessage, data);
	}

	@Override
	public final void onServerStarted() throws RemoteException {
		// Calls without arguments send only the token.
		transact(WebServerStub.TRANSACTION_onServerStarted, obtainParcel());
	}

	@Override
	public final void onServerStopped() throws RemoteException {
		transact(WebServerStub.TRANSACTION_onServerStopped, obtainParcel());
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	private Parcel obtainParcel() {
		Parcel data = Parcel.obtain();
		// Every transaction starts with this descriptor. The stub reads it before any argument.
		data.writeInterfaceToken("com.renlano.LANmote.WebServer.WebServerInterface");
		return data;
	}

	/**
	 * Makes a blocking call, rethrows what the remote side recorded, and recycles both parcels.
	 */
	private void transact(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			// Flag 0 makes a two-way call: it blocks until the other side has answered.
			remote.transact(code, data, reply, 0);
			// Rethrows an exception the other side wrote into the reply. A void call still needs
			// its reply read for this.
			reply.readException();
		} finally {
			// Both parcels are recycled even when transact throws. They must not be used
			// afterwards.
			reply.recycle();
			data.recycle();
		}
	}
}
