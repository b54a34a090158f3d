/*
 * Binder interface through which the server drives the IME with key presses, key combos, single
 * code points and whole strings, each returning a boolean.
 */
package com.renlano.LANmote.IMEService;

import android.os.IInterface;
import android.os.RemoteException;

public interface KeyInjector extends IInterface {

	public boolean keyDown(int keyCode) throws RemoteException;

	public boolean keyUp(int keyCode) throws RemoteException;

	public boolean keyCombo(int keyCode, int modifiers) throws RemoteException;

	public boolean typeText(String text) throws RemoteException;

	public boolean typeChar(int charCode) throws RemoteException;
}
