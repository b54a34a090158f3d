package com.renlano.LANmote.WebServer;

import android.os.IInterface;
import android.os.RemoteException;

import com.renlano.LANmote.IMEService.KeyInjector;

/**
 * Binder interface of ServerService: the keyboard hands over its KeyInjector, and the server
 * reports its state; WebServerStub and WebServerProxy must agree on the transaction numbers.
 */
public interface ServiceCallback extends IInterface {

	/**
	 * A null injector crosses the binder as a null binder.
	 */
	public void onImeBound(KeyInjector keyInjector) throws RemoteException;

	/**
	 * Clears the server's injector only when given the same binder that was bound.
	 */
	public void onImeUnbound(KeyInjector keyInjector) throws RemoteException;

	public void onStatusMessage(String message) throws RemoteException;

	public void onServerStarted() throws RemoteException;

	public void onServerStopped() throws RemoteException;
}
