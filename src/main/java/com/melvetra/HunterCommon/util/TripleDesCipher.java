/*
 * Decrypts hex text from the server. The hex is turned into bytes, run through a DESede cipher
 * keyed by appKey, and the plain bytes are read as UTF-8. The package name comes from the AppBasic
 * singleton rather than from a Context.
 */
package com.melvetra.HunterCommon.util;

import com.melvetra.HunterCommon.AppBasic;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede) of the values that the game server sends encrypted (payment keys), as hex
 * text. The key is made as KeyUtil makes it, from the app's package name (the MD5 of the package
 * name as 32 hex characters), of which DESede takes the first 24.
 */
public class TripleDesCipher {

	public static String decrypt(String content) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(appKey(), "DESede"));
		return new String(cipher.doFinal(CryptoUtil.hexToBytes(content)), "UTF-8");
	}

	private static byte[] appKey() throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		String hex = CryptoUtil.bytesToHex(md5.digest(AppBasic.getInstance().getPackageName().getBytes("UTF-8")));
		// The 24 ASCII hex characters make the 24-byte key length that DESede takes.
		return hex.substring(0, 24).getBytes("UTF-8");
	}
}
