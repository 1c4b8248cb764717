/*
 * AES helpers that use a string key's bytes directly as the key and carry ciphertext as uppercase
 * hex. encrypt turns content into bytes, encrypts and hex-encodes; decrypt hex-decodes, decrypts
 * and builds a string. The two invert each other only with the same key string. Cipher.init
 * rejects keys whose byte length is not 16, 24 or 32.
 */
package com.melvetra.HunterCommon.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密帮助类
 * 
 */
public class CryptoUtil {

	/**
	 * AES加密，key的字节直接作为密钥，结果为16进制字符串
	 */
	public static String encrypt(String key, String content) throws Exception {
		// getBytes here and new String in decrypt both use the platform default charset, so a
		// round trip depends on that charset being the same.
		byte[] result = aesEncrypt(key.getBytes(), content.getBytes());
		return bytesToHex(result);
	}

	/**
	 * AES解密，content为16进制字符串
	 */
	public static String decrypt(String key, String content) throws Exception {
		byte[] result = aesDecrypt(key.getBytes(), hexToBytes(content));
		return new String(result);
	}

	private static byte[] deriveKey(byte[] randomSeed) throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(randomSeed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] computedKey = skey.getEncoded();

		return computedKey;
	}

	private static byte[] aesEncrypt(byte[] key, byte[] clear) throws Exception {
		// aes对称加密
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

		// Uses the same transformation string as aesDecrypt, so both sides get the provider's
		// default mode and padding.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	private static byte[] aesDecrypt(byte[] key, byte[] encrypted) throws Exception {
		// aes对称解码
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;

	}

	/**
	 * 将字符串转换为16进制数字
	 */
	public static String stringToHex(String data) {
		return bytesToHex(data.getBytes());
	}

	/**
	 * 将16进制字符串转换为普通字符串
	 */
	public static String hexToString(String s) {
		return new String(hexToBytes(s));
	}

	/**
	 * 16进制字符串转byte数组
	 */
	public static byte[] hexToBytes(String input) {

		// Reads two characters per byte and drops a trailing odd one: "ABC" gives one byte from
		// "AB". "FF" parses to 255 and byteValue() wraps it to -1. Non-hex text throws
		// NumberFormatException.
		int len = input.length() / 2;
		byte[] output = new byte[len];
		for (int i = 0; i < len; i++) {
			output[i] = Integer.valueOf(input.substring(2 * i, 2 * i + 2), 16).byteValue();
		}
		return output;
	}

	/**
	 * byte转16进制字符串
	 */
	public static String bytesToHex(byte[] b) {
		String encodedChars = "";
		if (b != null) {
			StringBuffer result = new StringBuffer(b.length * 2);
			for (int i = 0; i < b.length; i++) {
				appendHexByte(result, b[i]);
			}
			encodedChars = result.toString();
		}
		return encodedChars;
	}

	private final static String HEX_DIGITS = "0123456789ABCDEF";

	private static void appendHexByte(StringBuffer result, byte b) {
		// The mask undoes sign extension: byte -1 shifts to -1, masks to 15 and prints "FF", while
		// 0x3A prints "3A".
		result.append(HEX_DIGITS.charAt((b >> 4) & 0xf)).append(HEX_DIGITS.charAt(b & 0xf));
	}
}
