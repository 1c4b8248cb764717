/*
 * zxing's QRCodeWriter builds a BitMatrix, which is copied row by row into an ARGB pixel array
 * that becomes the bitmap.
 */
package com.melvetra.HunterCommon.QR;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a text as a square QR code bitmap, black on white.
 */
public class QrCodeUtil {

	public static Bitmap createQrBitmap(String content, int size) throws WriterException {
		// The matrix can come back larger than size when the code needs more room, so the bitmap
		// takes the matrix's own width and height.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index: pixel (x, y) sits at y * width + x, the layout setPixels
				// expects with stride width.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
