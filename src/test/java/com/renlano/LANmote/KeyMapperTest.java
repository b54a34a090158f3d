/*
 * Checks that KeyMapper, built from the virtual keyboard's character map and the app, turns
 * browser key codes into Android key codes.
 */
package com.renlano.LANmote;

import static org.junit.Assert.assertEquals;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyMapperTest {

	@Test
	public void translatesBrowserKeyCodesFromTheShippedTable() {
		KeyMapper mapper = new KeyMapper(KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD),
				RuntimeEnvironment.getApplication());
		assertEquals(KeyEvent.KEYCODE_A, mapper.translateKey(65));
		assertEquals(KeyEvent.KEYCODE_DEL, mapper.translateKey(8));
		assertEquals(KeyEvent.KEYCODE_F12, mapper.translateKey(123));
		// A code with no mapping is expected to give 0 rather than a key.
		assertEquals(0, mapper.translateKey(255));
	}
}
