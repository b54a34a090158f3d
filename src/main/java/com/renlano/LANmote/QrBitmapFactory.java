package com.renlano.LANmote;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public final class QrBitmapFactory {

	/**
	 * Returns a barcode bitmap with the given string.
	 * 
	 * @param text
	 *            the text to encode
	 * @param barcode
	 *            the barcode format
	 * @param size
	 *            required bitmap size N by N pixels
	 * @param invertColours
	 *            makes the background transparent instead of opaque white
	 * @return the bitmap, or null if text is null or the format is not
	 *         supported
	 * @throws WriterException
	 */
	public static Bitmap createQrBitmap(String text, BarcodeFormat barcode,
			int size, boolean invertColours) throws WriterException {
		// The foreground colour fills the light modules. Inverting keeps white RGB but sets alpha
		// to 0, which makes the background transparent.
		int foreground = 0xFFFFFFFF;
		if (invertColours)
			foreground = 0x00FFFFFF;
		Bitmap bitmap = null;
		if (text != null) {
			String encoding = null;
			for (int i = 0; i < text.length(); ++i) {
				// Any character above 255 lies outside ISO-8859-1, so the UTF-8 hint is added.
				// Otherwise hints stay null and the writer uses its default.
				if (text.charAt(i) > 255) {
					encoding = "UTF-8";
					break;
				}
			}
			Map<EncodeHintType, Object> hints = null;
			if (encoding != null) {
				hints = new EnumMap<EncodeHintType, Object>(
						EncodeHintType.class);
				hints.put(EncodeHintType.CHARACTER_SET, encoding);
			}
			MultiFormatWriter writer = new MultiFormatWriter();
			BitMatrix result;
			try {
				result = writer.encode(text, barcode, size, size, hints);
			} catch (IllegalArgumentException iae) {
				// Unsupported format
				return null;
			}
			// The matrix size comes from the writer, so use it instead of the requested size.
			int width = result.getWidth();
			int height = result.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					// Set modules are opaque black.
					pixels[offset + x] = result.get(x, y) ? 0xFF000000
							: foreground;
				}
			}

			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		}
		return bitmap;
	}
}
