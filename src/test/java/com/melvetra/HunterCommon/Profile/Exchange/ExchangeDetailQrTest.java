/*
 * Checks that a coupon's detail screen draws a QR code that can be read back. The test logs in,
 * digs item i6 so the store creates a coupon, and opens ExchangeDetailActivity with that coupon's
 * id and _type 4. It then takes the bitmap from the qr_image view and decodes it with ZXing to
 * compare the text with the coupon's code.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** A coupon in the bag shows its code as a QR code for the shop to scan. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeDetailQrTest {
	AppRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void aCouponsDetailShowsItsCodeAsAQrCode() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// the coffee coupon dug at the café
		String couponId = CityConfig.getStore().digOneItem("i6").data.id;
		// as a bag card's tab opens it (ItemCardMainActivity)
		Intent intent = new Intent(run.app, ExchangeDetailActivity.class).putExtra("_id", couponId).putExtra("_type", 4);
		// The coupon id must come from the dig above, because the detail screen loads the coupon
		// by that id.
		ExchangeDetailActivity detail = run.open(ExchangeDetailActivity.class, intent);

		Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// Copies every pixel with a stride equal to the width, so RGBLuminanceSource sees the
		// image row for row at its real size.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// HybridBinarizer turns luminance into black and white modules for QRCodeReader. Decoding
		// throws if no code is found, which fails the test.
		BinaryBitmap seen = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals("COUPON-COFFEE", new QRCodeReader().decode(seen).getText());
	}
}
