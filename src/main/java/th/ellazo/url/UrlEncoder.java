/*
 * Form-encodes one name or value in UTF-8 through URLEncoder, so a space becomes +; null comes
 * back as null instead of failing.
 */
package th.ellazo.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 按 UTF-8 编码 URL 中的参数名与参数值。
 */
public class UrlEncoder {

	/**
	 * @return 编码后的文字；value 为 null 时返回 null
	 */
	public static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
