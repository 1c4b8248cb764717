/*
 * Turns an error response body into an ApiError with Gson and exposes its status type, messages
 * and raw data. parse always returns an object: an empty or unreadable body becomes a
 * ServerException-typed error that carries the body text as its info. ServerException and its
 * three subclasses carry the parsed error together with its ApiResponse, so a single catch of
 * ServerException covers all of them.
 */
package th.ellazo;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import th.ellazo.url.request.ApiResponse;

/**
 * 服务器的错误应答。应答头 wns-status-type 给出 {@link ErrorType}，应答体为：
 * <pre>
 * {"statusType":"Fail","status":"Fail","info":"提示文字",
 *  "errors":[{"key":"global.requireStamina","message":"体力不足"}],"data":{...}}
 * </pre>
 */
public class ApiError {

	public enum ErrorType {
		Ok, Fail, ClientException, ServerException
	}

	/**
	 * 一条出错信息：key 为错误码，message 为提示文字。
	 */
	public static class ErrorDto extends Dto {
		private static final long serialVersionUID = 1L;

		private String key;
		private String message;

		public String getKey() {
			return key;
		}

		public String getMessage() {
			return message;
		}
	}

	private ErrorType statusType;
	private String status;
	private String info;
	/**
	 * Starts as an empty list. getError still checks it for null before scanning.
	 */
	private List<ErrorDto> errors = new ArrayList<ErrorDto>();
	private JsonElement data;

	/**
	 * 解析错误应答体；不是 JSON 对象时，整个应答体作为 info。
	 */
	public static ApiError parse(String body) {
		ApiError error = null;
		try {
			// Gson returns null for an empty body and throws a JsonParseException subtype for
			// malformed text. Both cases reach the fallback below.
			error = new Gson().fromJson(body, ApiError.class);
		} catch (JsonParseException e) {
		}
		if (error == null) {
			error = new ApiError();
			// With this type isServerException() holds for fallbacks. status stays null, so a
			// ServerException built from a fallback has a message like "null: <body>".
			error.statusType = ErrorType.ServerException;
			error.info = body;
		}
		return error;
	}

	public ErrorType getStatusType() {
		return statusType;
	}

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	public List<ErrorDto> getErrors() {
		return errors;
	}

	/**
	 * @return 错误码为 key 的第一条出错信息，没有时为 null
	 */
	public ErrorDto getError(String key) {
		if (errors != null) {
			for (ErrorDto error : errors) {
				// key must not be null once errors has entries, or this throws
				// NullPointerException. When several entries share a key, the earliest one is
				// returned.
				if (key.equals(error.key)) {
					return error;
				}
			}
		}
		return null;
	}

	public <T> T getData(Class<T> type) {
		// data is parsed again on every call and nothing is cached. If the body had no data field,
		// data is null and this returns null.
		return new Gson().fromJson(data, type);
	}

	public boolean isOk() {
		// statusType is null when the body lacks it, and then all four is* checks return false.
		return statusType == ErrorType.Ok;
	}

	public boolean isFail() {
		return statusType == ErrorType.Fail;
	}

	public boolean isClientException() {
		return statusType == ErrorType.ClientException;
	}

	public boolean isServerException() {
		return statusType == ErrorType.ServerException;
	}

	/**
	 * 服务器以接口错误应答了请求。
	 */
	public static class ServerException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		private final ApiError apiError;
		private final ApiResponse response;

		public ServerException(ApiError apiError, ApiResponse response) {
			// The message is the status, then a colon, then the info. For example, status Fail
			// with info "Not enough stamina" gives "Fail: Not enough stamina".
			super(apiError.getStatus() + ": " + apiError.getInfo());
			this.apiError = apiError;
			this.response = response;
		}

		public ApiError getApiError() {
			return apiError;
		}

		public ApiResponse getResponse() {
			return response;
		}
	}

	/** 业务失败，如体力不足 */
	public static class FailException extends ServerException {
		private static final long serialVersionUID = 1L;

		public FailException(ApiError apiError, ApiResponse response) {
			super(apiError, response);
		}
	}

	/** 请求有误，如未登录 */
	public static class ClientApiException extends ServerException {
		private static final long serialVersionUID = 1L;

		public ClientApiException(ApiError apiError, ApiResponse response) {
			super(apiError, response);
		}
	}

	/** 服务器内部出错 */
	public static class ServerApiException extends ServerException {
		private static final long serialVersionUID = 1L;

		public ServerApiException(ApiError apiError, ApiResponse response) {
			super(apiError, response);
		}
	}
}
