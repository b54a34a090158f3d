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

	private IBinder remote;

	WebServerProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public final void onImeBound(KeyInjector keyInjector) throws RemoteException {
		Parcel parcel0 = obtainParcel();
		// The injector travels as its binder; the stub turns it back into a KeyInjector.
		parcel0.writeStrongBinder(keyInjector != null ? keyInjector.asBinder() : null);
		transact(WebServerStub.TRANSACTION_onImeBound, parcel0);
	}

	@Override
	public final void onImeUnbound(KeyInjector keyInjector) throws RemoteException {
		Parcel parcel0 = obtainParcel();
		parcel0.writeStrongBinder(keyInjector != null ? keyInjector.asBinder() : null);
		transact(WebServerStub.TRANSACTION_onImeUnbound, parcel0);
	}

	@Override
	public final void onStatusMessage(String message) throws RemoteException {
		Parcel parcel0 = obtainParcel();
		parcel0.writeString(message);
		transact(WebServerStub.TRANSACTION_onStatusMessage, parcel0);
	}

	@Override
	public final void onServerStarted() throws RemoteException {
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
		Parcel parcel0 = Parcel.obtain();
		parcel0.writeInterfaceToken("com.renlano.LANmote.WebServer.WebServerInterface");
		return parcel0;
	}

	/**
	 * Makes a blocking call, rethrows what the remote side recorded, and recycles both parcels.
	 */
	private void transact(int code, Parcel parcel0) throws RemoteException {
		Parcel parcel1 = Parcel.obtain();
		try {
			remote.transact(code, parcel0, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel0.recycle();
		}
	}
}
