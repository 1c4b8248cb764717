/*
 * The code formats handed to CaptureHandler as the POSSIBLE_FORMATS decode hint, kept in one
 * unmodifiable set; the private constructor keeps the class from being instantiated.
 */
package com.melvetra.HunterCommon.QR;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * The code formats the scanner looks for: QR and Data Matrix codes and the common product and
 * industrial barcodes.
 */
final class DecodeFormats {

	static final Collection<BarcodeFormat> DEFAULT_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
			BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
			BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
			BarcodeFormat.CODABAR));

	private DecodeFormats() {
	}
}
