/*
 * Converts raw image bytes into the one-byte-per-pixel luminance array that ZXing decoders read.
 * The public constructors pick a pixel format and convert right away. FORMAT_AUTO infers the
 * format from the number of bytes per pixel. Each per-format loop advances through the source and
 * the luminance array together and stops when either one runs out.
 */
package cn.talvevia.talvevia.Scanner;

import com.google.zxing.LuminanceSource;

import cn.talvevia.talvevia.Scanner.QCAR.ByteArrayLuminanceSource;

public class ImageConverter extends ByteArrayLuminanceSource {

	public static final int FORMAT_AUTO = 0;

	public static final int FORMAT_COPY = 1;

	public static final int FORMAT_RGB = 2;
	public static final int FORMAT_BGR = 3;

	public static final int FORMAT_ARGB = 4;
	public static final int FORMAT_RGB_ALT = 5;
	public static final int FORMAT_BGR_ALT = 6;
	public static final int FORMAT_ARGB_ALT = 7;

	public static final int FORMAT_RGB565 = 8;

	/**
	 * Performs no conversion. createLuminanceSource uses it and then assigns the luminance array
	 * itself.
	 */
	protected ImageConverter(int width, int height) {
		super(width, height);
	}

	public ImageConverter(byte[] source, int width, int height)
			throws Exception {
		this(source, width, height, FORMAT_RGB);
	}

	/**
	 * Treats the source as already grey, one byte per pixel, and clones it.
	 */
	public ImageConverter(byte[] source, int width, int height, boolean interlace)
			throws Exception {
		this(source, width, height, FORMAT_COPY);
	}

	public ImageConverter(byte source[], int width, int height, int imgFormat)
			throws Exception {
		super(width, height);
		convert(source, imgFormat);
	}

	@Override
	protected LuminanceSource createLuminanceSource(byte[] newLuminances,
			int width, int height) {
		ImageConverter source = new ImageConverter(width, height);
		// Adopts the given array as is, unlike FORMAT_COPY, which clones its input.
		source.luminance = newLuminances;
		return source;
	}

	/**
	 * Divides the byte count by the pixel count using integer division. For example, 640x480 with
	 * 921600 bytes gives 3, which selects FORMAT_RGB, while 1228800 bytes gives 4, which is read
	 * as BGR with a skipped fourth byte. A zero width or height throws ArithmeticException.
	 */
	private static int determineFormat(final byte[] source, int width, int height)
			throws Exception {
		int format;
		switch (source.length / (width * height)) {
		case 1:
			format = FORMAT_COPY;
			break;
		case 2:
			format = FORMAT_RGB565;
			break;
		case 3:
			format = FORMAT_RGB;
			break;
		case 4:
			format = FORMAT_BGR;
			break;
		default:
			throw new Exception(
					"The bitmap format could not be determined. Please specify the correct value.");
		}
		return format;
	}

	protected void convert(final byte[] source, int format) throws Exception {
		if (format == FORMAT_AUTO)
			format = determineFormat(source, getWidth(), getHeight());
		switch (format) {
		case FORMAT_RGB:
		case FORMAT_RGB_ALT:
			convertRgb(source);
			break;
		case FORMAT_BGR:
		case FORMAT_BGR_ALT:
			convertBgr(source);
			break;
		case FORMAT_ARGB:
		case FORMAT_ARGB_ALT:
			convertArgb(source);
			break;
		case FORMAT_RGB565:
			convertRgb565(source);
			break;
		case FORMAT_COPY:
			luminance = source.clone();
			break;
		default:
			throw new Exception("The bitmap format isn't supported: " + format);
		}
	}

	/**
	 * Two bytes per pixel, low byte first: blue in bits 0-4, green split across both bytes, red in
	 * bits 3-7 of the second byte.
	 */
	private void convertRgb565(final byte[] source) {
		int r, g, b;
		int l, c, p;
		double luma;
		c = p = 0;
		// The source must hold whole pixels. The loop checks only the first byte of each pixel, so
		// a trailing partial pixel throws ArrayIndexOutOfBoundsException.
		while (c < source.length && p < luminance.length) {
			l = source[c++] & 0xFF;
			// Grey = (Red * 0.3 + Green * 0.59 + Blue * 0.11)
			// 5-bit blue to 8-bit
			b = (l & 0x1F);
			// Scales 5 bits to 8: 31 gives (16337 + 23) >> 6 = 255, and 0 gives 0.
			b = ((b * 527) + 23) >> 6;

			// 6-bit green to 8-bit
			g = l >> 5;
			l = source[c++] & 0xFF;
			g |= (l & 7) << 3;
			g = (g & 0x3F);
			// Copies the top two bits into the low end: 63 becomes 252 | 3 = 255, and 32 becomes
			// 128 | 2 = 130.
			g = (g << 2) | (g >> 4);

			// 5-bit red to 8-bit
			r = (l >> 3) & 0x1F;
			r = ((r * 527) + 23) >> 6;

			luma = g * 0.59d + 0.3d * r + 0.11d * b;
			// The cast truncates, so the 0.01 offset stops a sum that floating-point error leaves
			// just below a whole number from losing one. Values above 127 are stored as negative
			// bytes but keep their unsigned bits.
			luminance[p++] = (byte) (luma + 0.01d);
		}
	}

	private void convertRgb(final byte[] source) {
		int r, g, b;
		int c, p, luma;
		c = p = 0;
		while (c < source.length && p < luminance.length) {
			r = source[c++] & 0xFF;
			g = source[c++] & 0xFF;
			b = source[c++] & 0xFF;
			// Grey = (red + 2xgreen + blue) / 4
			luma = (r + (g << 1) + b) >> 2;
			// For example, r=100, g=200, b=40 gives (100 + 400 + 40) >> 2 = 135.
			luminance[p++] = (byte) luma;
		}
	}

	/**
	 * Reads four bytes per pixel in B, G, R order and ignores the fourth, which matches the 4-byte
	 * case of determineFormat.
	 */
	private void convertBgr(final byte[] source) {
		int r, g, b;
		int c, p, luma;
		c = p = 0;
		while (c < source.length && p < luminance.length) {
			b = source[c++] & 0xFF;
			g = source[c++] & 0xFF;
			r = source[c++] & 0xFF;
			++c; // skip alpha
			// Grey = (R+2G+B) / 4
			luma = (r + (g << 1) + b) >> 2;
			luminance[p++] = (byte) luma;
		}
	}

	private void convertArgb(final byte[] source) {
		int a, r, g, b;
		int c, p, luma;
		c = p = 0;
		while (c < source.length && p < luminance.length) {
			b = source[c++] & 0xFF;
			g = source[c++] & 0xFF;
			r = source[c++] & 0xFF;

			// Grey = (red + 2xgreen + blue) / 4
			luma = (b + (g << 1) + r) >> 2;

			// Alpha blending on white background:
			// (A*L >> 8) + (255*(255-A) >> 8)
			a = source[c++] & 0xFF;

			luma = (a * luma) >> 8;

			// Blends toward white. For luma 200 and alpha 128 this gives 100 + (127*255 >> 8) =
			// 226; alpha 255 gives 199, and alpha 0 gives 254. Despite the method name, bytes are
			// read as B, G, R, then alpha.
			luminance[p++] = (byte) (luma + ((255 - a) * 255 >> 8));
		}
	}
}
