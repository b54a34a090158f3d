/*
 * Input method that binds to ServerService when created and again at each new input session,
 * tagging the bind intent with source "keyboard". When a binding connects, ImeServiceConnection
 * stores the server interface here and registers a KeyInjectorImpl with it, so the server can push
 * key events and text into whatever field has focus. keyCodeToAndroid translates the numeric key
 * codes the injector receives into Android KeyEvent codes. The connection field always holds the
 * binding currently in force, and onDestroy releases it.
 */
package com.renlano.LANmote.IMEService;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;

import com.renlano.LANmote.WebServer.ServerService;
import com.renlano.LANmote.WebServer.ServiceCallback;

public class HttpImeService extends InputMethodService {

	/**
	 * Set by ImeServiceConnection once the server connects; null until the first connection
	 * arrives.
	 */
	KeyInjector keyInjector;
	/**
	 * Server interface from WebServerStub.asInterface, assigned on connect and replaced on each
	 * reconnect.
	 */
	ServiceCallback server;
	/**
	 * Current binding; onStartInput swaps it for a new one and onDestroy unbinds whichever is
	 * current at that point.
	 */
	ServiceConnection connection;

	/**
	 * Only the listed codes map to Android constants; any other code returns -1, e.g. 65 gives -1.
	 */
	static int keyCodeToAndroid(final int keyCode) {
		int result = -1;
		
		switch (keyCode) {
			case 8: {
				// Backspace
				result = android.view.KeyEvent.KEYCODE_DEL;
				break;
			}
			case 9: {
				// Tab
				result = android.view.KeyEvent.KEYCODE_TAB;
				break;
			}
			case 13: {
				// Enter
				result = android.view.KeyEvent.KEYCODE_ENTER;
				break;
			}
			case 27: {
				// Escape
				result = android.view.KeyEvent.KEYCODE_BACK;
				break;
			}
			case 33: {
				// Page up
				result = android.view.KeyEvent.KEYCODE_PAGE_UP;
				break;
			}
			case 34: {
				// Page down
				result = android.view.KeyEvent.KEYCODE_PAGE_DOWN;
				break;
			}
			case 37: {
				// Left arrow
				result = android.view.KeyEvent.KEYCODE_DPAD_LEFT;
				break;
			}
			case 38: {
				// Up arrow
				result = android.view.KeyEvent.KEYCODE_DPAD_UP;
				break;
			}
			case 39: {
				// Right arrow
				result = android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
				break;
			}
			case 40: {
				// Down arrow
				result = android.view.KeyEvent.KEYCODE_DPAD_DOWN;
				break;
			}
			case 91: {
				// Maps to the Android home key
				result = android.view.KeyEvent.KEYCODE_HOME;
				break;
			}
		}
		
		return result;
	}

    /**
     * Each call makes a fresh ImeServiceConnection, so callers that need to release the old
     * binding must save the field first.
     */
    private void createConnection()
    {
        connection = new ImeServiceConnection(this);
    }

	@Override
	public void onCreate() {
		super.onCreate();

        createConnection();

		Intent serviceIntent = new Intent(this, ServerService.class);
		serviceIntent.putExtra("source", "keyboard");
		bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		// Only the latest connection is unbound here, because onStartInput already released the
		// earlier ones.
		unbindService(connection);
		super.onDestroy();
	}
	
	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);

        // Each call makes a new connection object and binds again; the previous binding is
        // released once the new one is made, so the server is kept throughout.
        ServiceConnection previous = connection;
        createConnection();

		Intent serviceIntent = new Intent(this, ServerService.class);
		serviceIntent.putExtra("source", "keyboard");
		bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		unbindService(previous);
	}
	
}
