/*
 * Turns text into hex-encoded AES ciphertext and back, using Apache Commons Codec for the hex
 * step. encrypt turns the key and data into bytes, runs a Cipher for the JCA "AES" transformation
 * and hex-encodes the output. decrypt undoes the hex step first and rebuilds a String from the
 * plaintext bytes. Every checked failure is rethrown wrapped in a RuntimeException.
 */
package General.TalveVia;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * AES加密
 */
public class AesCipher {

	private final static String DEFAULT_KEY = "";

	/**
	 * One-argument form used by TalveViaLogin.onClick; it applies DEFAULT_KEY as the key.
	 */
	public static String encrypt(final String seed) {
		return encrypt(seed, DEFAULT_KEY);
	}

	/**
	 * 加密
	 *
	 * @param d
	 *            String
	 * @param k
	 *            String
	 * @return String
	 */
	public static String encrypt(final String d, final String k) {
		try {
			final byte[] randomKey = k.getBytes(DEFAULT_KEY);
			final SecretKeySpec skeySpec = new SecretKeySpec(randomKey, "AES");
			// Plain "AES" leaves mode and padding to the provider's default, so decrypt must
			// resolve the same transformation for a round trip to work.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encodedBytes = cipher.doFinal(d.getBytes());
			return bytesToHex(encodedBytes);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 解密
	 *
	 * @param hex
	 *            String
	 * @param k
	 *            String
	 * @return String
	 */
	public static String decrypt(final String hex, final String k) {
		try {
			final byte[] randomKey = k.getBytes();
			final SecretKeySpec skeySpec = new SecretKeySpec(randomKey, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// The hex must be an even number of valid digits, or hexToBytes throws.
			byte[] encodedBytes = cipher.doFinal(hexToBytes(hex));
			return new String(encodedBytes);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * HEX字符串转换成二进制
	 *
	 * @param hex
	 *            String
	 * @return byte[]
	 */
	public static byte[] hexToBytes(final String hex) {
		try {
			return Hex.decodeHex(hex.toCharArray());
		} catch (DecoderException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 二进制转换成HEX字符串
	 *
	 * @param v
	 *            byte[]
	 * @return String
	 */
	public static String bytesToHex(final byte[] v) {
		// Each byte becomes two lowercase hex characters, so the output is twice the input length.
		return String.valueOf(Hex.encodeHex(v));
	}
}
