/*
 * Runs inside the IME and applies each injector call to the IME's current input connection,
 * reached through the stored ImeServiceConnection. Key codes 36, 35 and 46 take a selection path.
 * Other codes go through HttpImeService.keyCodeToAndroid and are sent as key events, while text
 * and code points are committed directly. If there is no input connection, nothing reaches the
 * editor. Every method returns false.
 */
package com.renlano.LANmote.IMEService;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

final class KeyInjectorImpl extends KeyInjectorStub {

	final ImeServiceConnection connection;

	KeyInjectorImpl(ImeServiceConnection serviceConnection) {
		connection = serviceConnection;
	}

	@Override
	public final boolean keyDown(final int keyCode) {
		if (keyCode == 36 || keyCode == 35 || keyCode == 46) {
			InputConnection connect = connection.service
					.getCurrentInputConnection();

			// Only keyCode 36 is handled here; 35 and 46 are ignored
			if (connect != null) {
				if (keyCode == 36) {
					// Moves the cursor to offset 0 with an empty selection.
					connect.setSelection(0, 0);
				}
			}
		} else {
			KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN,
					HttpImeService.keyCodeToAndroid(keyCode));

			InputConnection connect = connection.service
					.getCurrentInputConnection();

			if (connect != null) {
				connect.sendKeyEvent(key);
			}
		}

		return false;
	}

	@Override
	public final boolean keyUp(final int keyCode) {
		if (keyCode == 36 || keyCode == 35 || keyCode == 46) {
			InputConnection connect = connection.service
					.getCurrentInputConnection();

			// Only keyCode 36 is handled here; 35 and 46 are ignored
			if (connect != null) {
				if (keyCode == 36) {
					connect.setSelection(0, 0);
				}
			}
		} else {
			KeyEvent key = new KeyEvent(KeyEvent.ACTION_UP,
					HttpImeService.keyCodeToAndroid(keyCode));

			InputConnection connect = connection.service
					.getCurrentInputConnection();

			if (connect != null) {
				connect.sendKeyEvent(key);
			}
		}

		return false;
	}

	@Override
	public final boolean keyCombo(int keyCode, int modifiers) {
		return false;
	}

	@Override
	public final boolean typeText(String text) {
		// Text arrives URL-encoded; for example "a+b" becomes "a b", and "a%C3%A9" decodes to "a"
		// followed by code point 233.
		String finalString = UrlDecoder.decode(text);
		Log.i("AMP","finalString of " + finalString.length() + " chars");
		
		InputConnection connect = connection.service.getCurrentInputConnection();

		if (connect != null) {
			// A newCursorPosition of 1 places the cursor just after the committed text.
			connect.commitText(finalString, 1);
		}

		return false;
	}

	@Override
	public final boolean typeChar(int charCode) {
		// Character.toChars yields two chars for a code point above 0xFFFF, so the full character
		// is committed.
		String text = new String(Character.toChars(charCode));

		InputConnection connect = connection.service.getCurrentInputConnection();

		if (connect != null) {
			connect.commitText(text, 1);
		}

		return false;
	}
}
