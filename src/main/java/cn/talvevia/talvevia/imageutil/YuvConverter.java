/*
 * Maps an array of packed 0xAARRGGBB pixels to a one-byte-per-pixel luminance plane in the same
 * row order. The integer weights sum to 256, so the shift by 8 keeps every result in 0..255.
 */
package cn.talvevia.talvevia.imageutil;

/**
 * Turns captured colour pixels into the luminance plane (the Y of YUV) that the QR and TV
 * decoders read: one byte per pixel, row by row.
 */
public final class YuvConverter {

	private YuvConverter() {
	}

	/**
	 * Writes the luminance of each 0xAARRGGBB pixel into out, which must hold width * height
	 * bytes. Luminance is (77 R + 150 G + 29 B) / 256, so white gives 255 and black 0; the alpha
	 * is ignored.
	 */
	public static void toLuminance(int[] pixels, int width, int height, byte[] out) {
		int count = width * height;
		for (int i = 0; i < count; i++) {
			int pixel = pixels[i];
			int r = (pixel >> 16) & 0xFF;
			int g = (pixel >> 8) & 0xFF;
			int b = pixel & 0xFF;
			// Example: pure red gives (77 × 255) >> 8 = 76. Values above 127 come out negative as
			// Java bytes, so a reader needs & 0xFF to get 0..255 back.
			out[i] = (byte) ((77 * r + 150 * g + 29 * b) >> 8);
		}
	}
}
