package com.renlano.LANmote.IMEService;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of KeyInjector; each method writes the token and arguments in the exact order the
 * stub reads them.
 */
final class KeyInjectorProxy implements KeyInjector {

	private IBinder remote;

	KeyInjectorProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public final boolean keyDown(int keyCode) throws RemoteException {
		Parcel parcel0 = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		boolean result = false;

		try {
			parcel0.writeInterfaceToken("com.renlano.LANmote.IMEService.KeyInjectorInterface");

			parcel0.writeInt(keyCode);

			// Flags 0 makes this a blocking call that waits for the reply parcel.
			remote.transact(1, parcel0, parcel1, 0);

			// Rethrows any exception the remote side recorded before the result is read.
			parcel1.readException();

			if (parcel1.readInt() != 0) {
				result = true;
			}
		} finally {
			parcel1.recycle();
			parcel0.recycle();
		}

		return result;
	}

	@Override
	public final boolean keyUp(int keyCode) throws RemoteException {
		Parcel parcel0 = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		boolean result = false;

		try {
			parcel0.writeInterfaceToken("com.renlano.LANmote.IMEService.KeyInjectorInterface");

			parcel0.writeInt(keyCode);

			remote.transact(2, parcel0, parcel1, 0);

			parcel1.readException();

			if (parcel1.readInt() != 0) {
				result = true;
			}
		} finally {
			parcel1.recycle();
			parcel0.recycle();
		}

		return result;
	}

	@Override
	public final boolean keyCombo(int keyCode, int modifiers)
			throws RemoteException {
		Parcel parcel0 = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		boolean result = false;

		try {
			parcel0.writeInterfaceToken("com.renlano.LANmote.IMEService.KeyInjectorInterface");

			parcel0.writeInt(keyCode);

			parcel0.writeInt(modifiers);

			remote.transact(3, parcel0, parcel1, 0);

			parcel1.readException();

			if (parcel1.readInt() != 0) {
				result = true;
			}
		} finally {
			parcel1.recycle();
			parcel0.recycle();
		}

		return result;
	}

	@Override
	public final boolean typeText(String str) throws RemoteException {
		Parcel parcel0 = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		boolean result = false;

		try {
			parcel0.writeInterfaceToken("com.renlano.LANmote.IMEService.KeyInjectorInterface");

			parcel0.writeString(str);

			// Uses code 5, which the stub dispatches to typeText, not 4.
			remote.transact(5, parcel0, parcel1, 0);

			parcel1.readException();

			if (parcel1.readInt() != 0) {
				result = true;
			}
		} finally {
			parcel1.recycle();
			parcel0.recycle();
		}

		return result;
	}

	@Override
	public final boolean typeChar(int charCode) throws RemoteException {
		Parcel parcel0 = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		boolean result = false;

		try {
			parcel0.writeInterfaceToken("com.renlano.LANmote.IMEService.KeyInjectorInterface");

			parcel0.writeInt(charCode);

			// Code 4 is typeChar in the stub's numbering.
			remote.transact(4, parcel0, parcel1, 0);

			parcel1.readException();

			if (parcel1.readInt() != 0) {
				result = true;
			}
		} finally {
			parcel1.recycle();
			parcel0.recycle();
		}

		return result;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

}
