package com.renlano.LANmote.IMEService;

/**
 * Decodes URL-encoded text, turning %XX bytes and '+' into characters and rebuilding UTF-8
 * sequences.
 */
public final class UrlDecoder {

	public static String decode(String text) {
		StringBuffer buffer = new StringBuffer();
		int next = -1;
		int v = 0;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			switch (c) {
				case '%':
					// Expects two hex digits after '%'; a truncated escape at the end of the text
					// throws StringIndexOutOfBoundsException.
					i++;
					c = text.charAt(i);
					if (Character.isDigit(c)) {
						c -= '0';
					} else {
						c = Character.toLowerCase(c);
						c += 10 - 'a';
					}
					// Keeps only the low nibble, so "%E2" gives 0xE0 | 0x02 = 0xE2.
					c &= 0x0f;
					c <<= 4;
					i++;
					char c1 = text.charAt(i);
					if (Character.isDigit(c1)) {
						c1 -= '0';
					} else {
						c1 = Character.toLowerCase(c1);
						c1 += 10 - 'a';
					}
					c |= c1 & 0x0f;
					break;
				case '+':
					c = ' ';
					break;
			}
			// A continuation byte adds six bits, and the character is appended once the expected
			// count reaches zero.
			if ((c & 0xc0) == 0x80) {
				v <<= 6;
				v |= c & 0x3f;
				if (--next == 0) {
					buffer.appendCodePoint(v);
				}
			} else {
				// assume we are at the start of the UTF-8 character
				if ((c & 0x80) == 0) {
					// code point fits in one byte
					buffer.append(c);
				} else if ((c & 0xe0) == 0xc0) {
					// code point fits in two bytes
					v = c & 0x1f;
					// next counts the continuation bytes still needed for this sequence.
					next = 1;
				} else if ((c & 0xf0) == 0xe0) {
					// code point fits in three bytes
					v = c & 0x0f;
					next = 2;
				} else if ((c & 0xf8) == 0xf0) {
					// code point fits in four bytes
					v = c & 0x07;
					next = 3;
				} else if ((c & 0xfc) == 0xf8) {
					// code point fits in five bytes
					v = c & 0x03;
					next = 4;
				} else {
					// code point fits in six bytes
					v = c & 0x01;
					next = 5;
				}
			}
		}
		return buffer.toString();
	}

}
