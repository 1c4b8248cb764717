/*
 * Supplies the random nonces and the package-keyed AES text used in the client's authentication.
 * generateRandom stands alone. encrypt and decrypt each rebuild the key through appKey and hand
 * it, with the text, to CryptoUtil.
 */
package com.melvetra.HunterCommon.util;

import android.content.Context;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Keys of the client's authentication with the game server: a random nonce, and AES (through
 * CryptoUtil, hex text) under a key that the client and the server both derive from the app's
 * package name (the MD5 of the package name, as 32 hex characters).
 */
public class KeyUtil {

	/**
	 * 62 letters and digits, and each drawn character is one of them with equal chance.
	 */
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * A random string of length letters and digits.
	 */
	public static String generateRandom(int length) {
		// A length of 0 gives an empty string, and a negative length makes the StringBuilder
		// constructor throw.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		return sb.toString();
	}

	public static String encrypt(Context context, String content) {
		try {
			return CryptoUtil.encrypt(appKey(context), content);
		} catch (Exception e) {
			// Checked failures from the digest or from CryptoUtil come out unchecked, with the
			// original exception as the cause.
			throw new RuntimeException(e);
		}
	}

	public static String decrypt(Context context, String content) {
		try {
			return CryptoUtil.decrypt(appKey(context), content);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String appKey(Context context) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		return CryptoUtil.bytesToHex(md5.digest(context.getPackageName().getBytes("UTF-8")));
	}
}
