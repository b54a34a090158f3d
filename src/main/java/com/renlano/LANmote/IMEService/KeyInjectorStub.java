/*
 * Server side of the injector binder, extended by KeyInjectorImpl. The constructor attaches this
 * object under the interface token. As a result, asInterface on a local binder returns the object
 * itself and calls run directly, while any other binder is wrapped in a KeyInjectorProxy.
 * onTransact unpacks each numbered call, runs the matching abstract method, and writes a
 * no-exception marker followed by 1 or 0.
 */
package com.renlano.LANmote.IMEService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class KeyInjectorStub extends Binder implements KeyInjector {
	public KeyInjectorStub() {
		this.attachInterface(this,
				"com.renlano.LANmote.IMEService.KeyInjectorInterface");
	}

	public static KeyInjector asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy.
		if (obj == null) {
			return null;
		}
		IInterface iface = obj
				.queryLocalInterface("com.renlano.LANmote.IMEService.KeyInjectorInterface");
		if (iface instanceof KeyInjector) {
			return (KeyInjector) iface;
		} else {
			return new KeyInjectorProxy(obj);
		}
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result = false;

		switch (code) {
			// Answers the standard descriptor query with the interface token.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.renlano.LANmote.IMEService.KeyInjectorInterface");
				result = true;
				break;
			}
			case 1: {
				data.enforceInterface("com.renlano.LANmote.IMEService.KeyInjectorInterface");
				boolean returned = keyDown(data.readInt());
				reply.writeNoException();
				reply.writeInt(returned ? 1 : 0);
				result = true;
				break;
			}
			case 2: {
				data.enforceInterface("com.renlano.LANmote.IMEService.KeyInjectorInterface");
				boolean returned = keyUp(data.readInt());
				reply.writeNoException();
				reply.writeInt(returned ? 1 : 0);
				result = true;
				break;
			}
			case 3: {
				data.enforceInterface("com.renlano.LANmote.IMEService.KeyInjectorInterface");
				// Java evaluates arguments left to right, so the first int read is keyCode and the
				// second is modifiers, matching the proxy's write order.
				boolean returned = keyCombo(data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(returned ? 1 : 0);
				result = true;
				break;
			}
			case 4: {
				data.enforceInterface("com.renlano.LANmote.IMEService.KeyInjectorInterface");
				boolean returned = typeChar(data.readInt());
				reply.writeNoException();
				reply.writeInt(returned ? 1 : 0);
				result = true;
				break;
			}
			case 5: {
				data.enforceInterface("com.renlano.LANmote.IMEService.KeyInjectorInterface");
				boolean returned = typeText(data.readString());
				reply.writeNoException();
				reply.writeInt(returned ? 1 : 0);
				result = true;
				break;
			}
			default: {
				// Unlisted codes fall back to Binder.onTransact.
				result = super.onTransact(code, data, reply, flags);
			}
		}

		return result;
	}
}
