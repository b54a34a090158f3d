/*
 * Client side of the injector binder. Each method writes the interface token and its arguments
 * into a pooled Parcel, sends a blocking transaction, rethrows any exception the other side
 * reported, and treats a nonzero reply int as true. Transaction codes must match
 * KeyInjectorStub.onTransact: 1 is keyDown, 2 keyUp, 3 keyCombo, 4 typeChar and 5 typeText. Both
 * parcels are recycled in the finally block even when transact or readException throws.
 */
package com.renlano.LANmote.IMEService;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class KeyInjectorProxy implements KeyInjector {

	private IBinder remote;

	KeyInjectorProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public final boolean keyDown(int keyCode) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result = false;

		try {
			// This token must equal the one the stub attaches and enforces, or the stub rejects
			// the call.
			data.writeInterfaceToken("com.renlano.LANmote.IMEService.KeyInjectorInterface");

			data.writeInt(keyCode);

			// Flags of 0 make this a synchronous call that waits for the reply parcel.
			remote.transact(1, data, reply, 0);

			reply.readException();

			if (reply.readInt() != 0) {
				result = true;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public final boolean keyUp(int keyCode) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result = false;

		try {
			data.writeInterfaceToken("com.renlano.LANmote.IMEService.KeyInjectorInterface");

			data.writeInt(keyCode);

			remote.transact(2, data, reply, 0);

			reply.readException();

			if (reply.readInt() != 0) {
				result = true;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public final boolean keyCombo(int keyCode, int modifiers)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result = false;

		try {
			data.writeInterfaceToken("com.renlano.LANmote.IMEService.KeyInjectorInterface");

			data.writeInt(keyCode);

			// Written after keyCode because the stub reads the two ints in that same order.
			data.writeInt(modifiers);

			remote.transact(3, data, reply, 0);

			reply.readException();

			if (reply.readInt() != 0) {
				result = true;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public final boolean typeText(String str) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result = false;

		try {
			data.writeInterfaceToken("com.renlano.LANmote.IMEService.KeyInjectorInterface");

			data.writeString(str);

			// Code 5 rather than 4, since 4 belongs to typeChar in the stub's switch.
			remote.transact(5, data, reply, 0);

			reply.readException();

			if (reply.readInt() != 0) {
				result = true;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public final boolean typeChar(int charCode) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result = false;

		try {
			data.writeInterfaceToken("com.renlano.LANmote.IMEService.KeyInjectorInterface");

			data.writeInt(charCode);

			remote.transact(4, data, reply, 0);

			reply.readException();

			if (reply.readInt() != 0) {
				result = true;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public final IBinder asBinder() {
		// Returns the wrapped remote binder rather than this object.
		return remote;
	}

}
