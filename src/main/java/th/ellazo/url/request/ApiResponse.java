/*
 * Holds one finished exchange: the numeric status, the headers copied into a case-insensitive map,
 * and the raw body text. parse and its aliases turn the body into objects through one shared Gson,
 * and asJson gives a tree. getError hands the body to ApiError to find one error entry.
 */
package th.ellazo.url.request;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.http.HttpStatus;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import th.ellazo.ApiError;

/**
 * 服务器的应答：状态码、应答头与应答体；应答体按 JSON 解析为数据对象。
 */
public class ApiResponse {

	private static final Gson GSON = new Gson();

	/**
	 * 应答头，名称不分大小写。
	 */
	public static class Headers {
		/**
		 * With CASE_INSENSITIVE_ORDER, getHeader("content-type") finds a Content-Type entry; when
		 * two source keys differ only in case, the one copied later replaces the earlier.
		 */
		private final Map<String, List<String>> values = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

		Headers(Map<String, List<String>> headers) {
			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				// The case-insensitive comparator cannot order a null key and TreeMap.put would
				// throw, so such an entry is dropped.
				if (header.getKey() != null) {
					values.put(header.getKey(), header.getValue());
				}
			}
		}

		/**
		 * @return 名为 name 的第一个头的值，没有时为 null
		 */
		public String getHeader(String name) {
			List<String> list = values.get(name);
			return list == null || list.isEmpty() ? null : list.get(0);
		}
	}

	private final int status;
	private final Headers headers;
	private final String body;

	public ApiResponse(int status, Map<String, List<String>> headers, String body) {
		this.status = status;
		this.headers = new Headers(headers);
		this.body = body;
	}

	public int getStatusCode() {
		return status;
	}

	public HttpStatus getStatus() {
		// HttpStatus.valueOf throws for a code it does not know, while getStatusCode returns any
		// number.
		return HttpStatus.valueOf(status);
	}

	public Headers getHeaders() {
		return headers;
	}

	public String getBody() {
		return body;
	}

	/**
	 * 把应答体解析为 type 类型；应答体为空时返回 null。
	 */
	public <T> T parse(Type type) {
		if (body == null || body.length() == 0) {
			return null;
		}
		// For a generic result, the caller passes a full Type, such as one from a Gson TypeToken
		// for a list of some DTO.
		return GSON.fromJson(body, type);
	}

	/**
	 * Forwards to the Type overload so the empty-body check covers this form too.
	 */
	public <T> T parse(Class<T> type) {
		return parse((Type) type);
	}

	public <T> T parseAs(Type type) {
		return parse(type);
	}

	public <T> T execute(Type type) {
		return parse(type);
	}

	public JsonElement asJson() {
		// A null body becomes the empty string, which the parser reads as JsonNull instead of
		// throwing.
		return JsonParser.parseString(body == null ? "" : body);
	}

	/**
	 * @return 错误应答中错误码为 key 的出错信息，没有时为 null
	 */
	public ApiError.ErrorDto getError(String key) {
		return ApiError.parse(body).getError(key);
	}
}
