/*
 * Computes request signatures. hash runs MessageDigest over raw bytes, and sign runs HMAC-SHA256
 * over the UTF-8 bytes of a text, keyed with the secret's UTF-8 bytes. Both pass their raw output
 * through toHex. Checked security exceptions are rethrown as IllegalStateException, so callers
 * declare nothing.
 */
package th.ellazo.url;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import th.ellazo.ApiConfig;

/**
 * 请求签名：签名 = HMAC-SHA256(密钥, 请求地址的摘要)，摘要与签名都写成小写十六进制。
 */
public class SignUtils {

	public enum Algorithm {
		SHA256("SHA-256");

		/**
		 * The JCA algorithm name that hash passes to MessageDigest.getInstance.
		 */
		final String digestName;

		Algorithm(String digestName) {
			this.digestName = digestName;
		}
	}

	/**
	 * 把文字转为 UTF-8 字节。
	 */
	public static byte[] encode(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * @return 数据的摘要（十六进制）
	 */
	public static String hash(byte[] data, Algorithm algorithm) {
		try {
			return toHex(MessageDigest.getInstance(algorithm.digestName).digest(data));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return 以 secret 为密钥对 data 的 HMAC-SHA256 签名（十六进制）；锁住 ApiConfig.signing，直到本线程建下一个请求
	 */
	public static String sign(String data, String secret) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(encode(secret), "HmacSHA256"));
			String signature = toHex(mac.doFinal(encode(data)));
			// 签不成时不锁
			ApiConfig.signing.lock();
			return signature;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
			// exactly two digits; for example, byte -1 becomes 255 and prints as ff.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
