/*
 * Turns a token string into a Base64 form that can go into a URL unchanged.
 */
package codec.token;

import java.nio.charset.StandardCharsets;

import android.util.Base64;

/**
 * Encodes a third-party sign-in token for the server's sso login: the token's UTF-8 bytes in
 * URL-safe Base64 without padding or line breaks.
 */
public class TokenCodec {

	public static String encode(String token) {
		// A null token gives null back instead of an exception.
		if (token == null)
			return null;
		return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
