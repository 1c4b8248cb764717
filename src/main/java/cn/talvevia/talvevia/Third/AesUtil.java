/*
 * Encrypts and decrypts strings with AES from javax.crypto and carries the ciphertext as hex text
 * through commons-codec. encrypt turns the key string into raw key bytes, encrypts the message
 * bytes and hex-encodes them; decrypt hex-decodes, decrypts with the same key and rebuilds a
 * String. Every failure, from key setup to hex decoding, surfaces as an unchecked
 * RuntimeException.
 */
package cn.talvevia.talvevia.Third;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.DecoderException;

public class AesUtil {
	private static final String DEFAULT_KEY = "";
	public static String encrypt(String message){
		return encrypt(message, DEFAULT_KEY);
	}
	public static String encrypt(String message, String keyString) {
		
        try {
            byte[] raw = keyString.getBytes(DEFAULT_KEY);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // Bare "AES" leaves mode and padding to the provider default, so decrypt must run
            // against the same defaults to reverse it.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrytopedBytes = cipher.doFinal(message.getBytes());            
            return encodeBytes(encrytopedBytes);
        } catch (Exception e) {
			throw new RuntimeException(e);
        }
	}
	public static String decrypt(String encrypted, String keyString) {
        try {
          byte[] raw = keyString.getBytes();
          SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
          Cipher cipher = Cipher.getInstance("AES");
          cipher.init(Cipher.DECRYPT_MODE, skeySpec);
          byte[] decryptedBytes = cipher.doFinal(decodeBytes(encrypted));
          // Uses the platform default charset, matching message.getBytes() in encrypt.
          return new String(decryptedBytes);          
        } catch (Exception e) {
      	throw new RuntimeException(e);
        }
	}
	

	public static byte[] decodeBytes(String encoded) {
		try {
			return Hex.decodeHex(encoded.toCharArray());
		} catch (DecoderException e) {
			throw new RuntimeException(e);
		}
	}

	public static String encodeBytes(byte[] toEncode) {
		return String.valueOf(Hex.encodeHex(toEncode));
	}
}
