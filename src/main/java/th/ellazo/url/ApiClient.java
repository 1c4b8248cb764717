/*
 * Sends API requests over HttpURLConnection and returns the status, headers and body as an
 * ApiResponse. execute is the entry point: it notifies the optional RequestListener, calls send,
 * then lets the ResponseHandler decide whether the response is an error and throw. send builds the
 * URL, adds common and per-request headers, attaches stored cookies and writes a form or multipart
 * body for POST. It then records the returned cookies and the server date. Each instance owns its
 * cookies, so the session lasts only as long as the client.
 */
package th.ellazo.url;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.springframework.http.HttpHeaders;
import org.springframework.util.MultiValueMap;

import th.ellazo.ApiConfig;
import th.ellazo.net.error.NetworkException;
import th.ellazo.url.request.ApiResponse;
import th.ellazo.url.request.ProgressMonitor;
import th.ellazo.url.request.RequestBuilder;
import th.ellazo.url.request.RequestListener;

/**
 * 接口的 HTTP 客户端（HttpURLConnection）。保存服务器设置的 cookie 作为登录会话；
 * GET 的参数放在查询串，POST 的参数以表单发送，有文件时以 multipart 发送；
 * 错误应答由 {@link ResponseHandler} 转为异常，连接失败抛出 {@link NetworkException}。
 */
public class ApiClient {

	/**
	 * 给出每个请求都带的请求头。
	 */
	public interface ApiClientFactory {
		/**
		 * Called once per send, so the common headers can differ from one request to the next.
		 */
		HttpHeaders create();
	}

	/**
	 * 判断应答是否错误，并把错误应答转为异常。
	 */
	public interface ResponseHandler {
		boolean isError(ApiResponse response);

		/**
		 * execute calls this only after isError returned true. If it returns instead of throwing,
		 * execute hands back the error response as normal.
		 */
		void throwError(ApiResponse response);
	}

	/**
	 * 状态码 400 及以上为错误，抛出 NetworkException。
	 */
	public static class DefaultResponseHandler implements ResponseHandler {
		@Override
		public boolean isError(ApiResponse response) {
			// Any status from 400 up counts as an error: 404 and 500 throw, while 200 and 302
			// pass.
			return response.getStatusCode() >= 400;
		}

		@Override
		public void throwError(ApiResponse response) {
			// For example "HTTP 500: <body>", where the body is the text read from the error
			// stream.
			throw new NetworkException("HTTP " + response.getStatusCode() + ": " + response.getBody());
		}
	}

	/** 不加公共请求头 */
	public static final ApiClientFactory DEFAULT_CONFIG = new ApiClientFactory() {
		@Override
		public HttpHeaders create() {
			return new HttpHeaders();
		}
	};

	/**
	 * In milliseconds: 15 s to connect and 30 s per read. A timeout surfaces as an IOException and
	 * so as a NetworkException.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private final ApiClientFactory headersFactory;
	private final ResponseHandler responseHandler;
	/**
	 * A null store means an in-memory store. ACCEPT_ALL keeps every cookie regardless of domain.
	 */
	private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
	private RequestListener requestListener;

	public ApiClient(ApiClientFactory headersFactory, ResponseHandler responseHandler) {
		this.headersFactory = headersFactory;
		this.responseHandler = responseHandler;
	}

	/**
	 * 建请求；本线程刚签过名（{@link SignUtils#sign}）时，签名随这个请求发出，并放开签名锁。
	 */
	public RequestBuilder newBuilder() {
		RequestBuilder request = new RequestBuilder(this);
		// Only a thread holding signing gets the signature. Here it is attached, cleared and the
		// lock released, which ties each signature to the one builder created right after signing.
		if (ApiConfig.signing.isHeldByCurrentThread()) {
			request.headers().set("Authorization", ApiConfig.signature);
			ApiConfig.signature = null;
			ApiConfig.signing.unlock();
		}
		return request;
	}

	/**
	 * Alias of newBuilder, so it too picks up a pending signature.
	 */
	public RequestBuilder newRequest() {
		return newBuilder();
	}

	/**
	 * 按完整地址（或接口服务器上的路径）建请求，地址中的查询参数作为请求参数。
	 */
	public RequestBuilder newRequest(String url) {
		URI uri = URI.create(url);
		// A url without a host, such as /siger/get?a=1, gets http plus ApiConfig.host and port.
		// With a host but no explicit port, getPort() gives -1, which is passed on as is.
		RequestBuilder request = newBuilder().setScheme(uri.getScheme() == null ? "http" : uri.getScheme())
				.setHost(uri.getHost() == null ? ApiConfig.host : uri.getHost())
				.setPort(uri.getHost() == null ? ApiConfig.port : uri.getPort())
				.setPath(uri.getPath());
		if (uri.getRawQuery() != null) {
			// Each pair is URL-decoded. "a=1&b" gives a=1 and b with an empty value, and empty
			// pairs from "&&" are skipped.
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				if (pair.length() > 0) {
					request.param(java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
							eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return request;
	}

	public void setRequestListener(RequestListener requestListener) {
		this.requestListener = requestListener;
	}

	/**
	 * 登录会话的 cookie。
	 */
	public CookieStore getCookieStore() {
		return cookieManager.getCookieStore();
	}

	/**
	 * 执行请求。
	 *
	 * @param method "GET" 或 "POST"
	 */
	public ApiResponse execute(RequestBuilder request, String method) {
		// Read once into a local, so swapping the listener mid-request only affects later
		// requests.
		RequestListener listener = requestListener;
		if (listener != null) {
			listener.onBeforeExecute(request);
		}
		ApiResponse response;
		try {
			response = send(request, method);
		} catch (IOException e) {
			// Every IOException, timeouts included, becomes a NetworkException naming the request
			// URI. onAfterExecute is then not called.
			throw new NetworkException(request.getUri() + ": " + e, e);
		}
		if (listener != null) {
			listener.onAfterExecute(request, response);
		}
		// Checked after the listener, so the listener also sees error responses.
		if (responseHandler.isError(response)) {
			responseHandler.throwError(response);
		}
		return response;
	}

	private ApiResponse send(RequestBuilder request, String method) throws IOException {
		// Any method other than POST is treated like GET: params go in the query string and no
		// body is written.
		boolean post = "POST".equals(method);
		MultiValueMap<String, Object> params = request.getParams();
		URI uri = request.getUri();
		String query = post ? "" : encodeForm(params);
		// With no params the bare uri is used, so no trailing "?" is added.
		URL url = new URL(query.length() == 0 ? uri.toString() : uri + "?" + query);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod(method);
			// Common headers go first, then the request's. addRequestProperty appends, so a name
			// set in both places is sent with both values.
			addHeaders(connection, headersFactory.create());
			addHeaders(connection, request.headers());
			Map<String, List<String>> cookies = cookieManager.get(uri, Collections.<String, List<String>>emptyMap());
			for (Map.Entry<String, List<String>> cookie : cookies.entrySet()) {
				if (!cookie.getValue().isEmpty()) {
					// One header per key with the cookies joined by "; ". setRequestProperty
					// replaces any header of the same name added above.
					connection.setRequestProperty(cookie.getKey(), join(cookie.getValue(), "; "));
				}
			}
			if (post) {
				// The body must be written before getResponseCode, which is what sends the
				// request.
				connection.setDoOutput(true);
				writeBody(connection, params, request.getMonitor());
			}

			int status = connection.getResponseCode();
			Map<String, List<String>> headers = connection.getHeaderFields();
			// Cookies are stored from every response, errors included, so a new session cookie is
			// kept even when the handler then throws.
			cookieManager.put(uri, headers);
			// getDate is 0 when there is no Date header, so the server date is updated only when
			// one is sent.
			if (connection.getDate() > 0) {
				ApiConfig.setServerDate(new Date(connection.getDate()));
			}
			// Error statuses are read from getErrorStream, which can be null; read turns null into
			// an empty string.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			return new ApiResponse(status, headers, read(in));
		} finally {
			// Runs even when reading fails, so the connection is released on every path.
			connection.disconnect();
		}
	}

	private static void addHeaders(HttpURLConnection connection, HttpHeaders headers) {
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			for (String value : header.getValue()) {
				// Null values are skipped, so an unset header is simply left out.
				if (value != null) {
					connection.addRequestProperty(header.getKey(), value);
				}
			}
		}
	}

	private static void writeBody(HttpURLConnection connection, MultiValueMap<String, Object> params,
			final ProgressMonitor monitor) throws IOException {
		HttpEntity multipart = null;
		byte[] form = null;
		// A single File among the values switches the whole body to multipart. Otherwise the body
		// is a UTF-8 urlencoded form.
		if (hasFile(params)) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
			ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
			for (Map.Entry<String, List<Object>> param : params.entrySet()) {
				for (Object value : param.getValue()) {
					if (value instanceof File) {
						// Sent as a binary part named after the param key, with its filename taken
						// from the file.
						builder.addBinaryBody(param.getKey(), (File) value);
					} else {
						// Other values are sent by toString() as UTF-8 text parts. A null value
						// throws NullPointerException, as it does in encodeForm.
						builder.addTextBody(param.getKey(), value.toString(), text);
					}
				}
			}
			multipart = builder.build();
			connection.setRequestProperty("Content-Type", multipart.getContentType().getValue());
		} else {
			form = encodeForm(params).getBytes(StandardCharsets.UTF_8);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		}
		OutputStream out = connection.getOutputStream();
		if (monitor != null) {
			// Progress is counted in bytes written against this total.
			long length = multipart != null ? multipart.getContentLength() : form.length;
			monitor.beginTask(connection.getURL().toString(), (int) length);
			out = new java.io.FilterOutputStream(out) {
				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					// Checked before each chunk. Cancelling throws an IOException, which execute
					// reports as a NetworkException.
					if (monitor.isCanceled()) {
						throw new IOException("upload canceled");
					}
					// This out is the stream wrapped by FilterOutputStream. The outer local cannot
					// be used here because it is reassigned.
					out.write(b, off, len);
					monitor.worked(len);
				}
			};
		}
		try {
			if (multipart != null) {
				multipart.writeTo(out);
			} else {
				out.write(form);
			}
		} finally {
			// Closing finishes the upload. done is reached only when writing succeeded.
			out.close();
		}
		if (monitor != null) {
			monitor.done();
		}
	}

	private static boolean hasFile(MultiValueMap<String, Object> params) {
		for (List<Object> values : params.values()) {
			for (Object value : values) {
				if (value instanceof File) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Each value repeats its key, so a param a with two values yields two a= pairs joined by "&".
	 * Keys and values are each passed through UrlEncoder.
	 */
	private static String encodeForm(MultiValueMap<String, Object> params) {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, List<Object>> param : params.entrySet()) {
			for (Object value : param.getValue()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(UrlEncoder.encode(param.getKey())).append('=').append(UrlEncoder.encode(value.toString()));
			}
		}
		return form.toString();
	}

	/**
	 * For example, join of "x=1" and "y=2" with "; " gives "x=1; y=2", and an empty list gives "".
	 */
	private static String join(List<String> values, String separator) {
		StringBuilder joined = new StringBuilder();
		for (String value : values) {
			if (joined.length() > 0) {
				joined.append(separator);
			}
			joined.append(value);
		}
		return joined.toString();
	}

	/**
	 * The whole body is buffered in memory in 8 KiB reads and decoded as UTF-8, whatever charset
	 * the response declares.
	 */
	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			return new String(body.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// Closes the stream even when a read fails.
			in.close();
		}
	}
}
