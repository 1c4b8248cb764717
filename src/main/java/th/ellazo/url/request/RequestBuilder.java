/*
 * Collects the parts of one API call in mutable fields, then passes itself and a method name to
 * ApiClient.execute, which reads them back through getUri, getParams, headers and getMonitor.
 * Setters return this for chaining, and each short name such as host or path only forwards to its
 * set form. State stays on the builder between calls, so path segments and params added twice are
 * sent twice.
 */
package th.ellazo.url.request;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.google.gson.JsonElement;

import th.ellazo.url.ApiClient;

/**
 * 组装一个接口请求：地址、参数（文件参数以 multipart 上传）与请求头，由 {@link ApiClient} 执行。
 */
public class RequestBuilder {

	private final ApiClient client;
	private String scheme = "http";
	private String host;
	/**
	 * A port of -1 tells the URI constructor to leave the port out, so the scheme's default
	 * applies.
	 */
	private int port = -1;
	private final List<String> pathSegments = new ArrayList<String>();
	/**
	 * LinkedMultiValueMap keeps insertion order and allows several values per name, which repeated
	 * params need.
	 */
	private final MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
	private final HttpHeaders headers = new HttpHeaders();
	private ProgressMonitor monitor;

	public RequestBuilder(ApiClient client) {
		this.client = client;
	}

	public RequestBuilder setScheme(String scheme) {
		this.scheme = scheme;
		return this;
	}

	public RequestBuilder scheme(String scheme) {
		return setScheme(scheme);
	}

	public RequestBuilder setHost(String host) {
		this.host = host;
		return this;
	}

	public RequestBuilder host(String host) {
		return setHost(host);
	}

	public RequestBuilder setPort(int port) {
		this.port = port;
		return this;
	}

	public RequestBuilder port(int port) {
		return setPort(port);
	}

	/**
	 * 把 path 的各分段接在已有路径之后：setPath("/api/p/") 再 path("/Player/login") 得 /api/p/Player/login。
	 */
	public RequestBuilder setPath(String path) {
		if (path != null) {
			// For example, " /a//b " splits into " ", "a", "" and "b "; the trim check drops the
			// blank pieces and leaves a and b. A null path changes nothing.
			for (String segment : path.split("/")) {
				if (segment.trim().length() > 0) {
					pathSegments.add(segment.trim());
				}
			}
		}
		return this;
	}

	public RequestBuilder path(String path) {
		return setPath(path);
	}

	/**
	 * 添加参数。值为 null 时不发送；数组与集合的每个元素各作为一个同名参数；{@link File} 作为上传文件。
	 */
	public RequestBuilder param(String name, Object value) {
		// Arrays and collections are unrolled recursively, so param("id", List.of(1, 2)) adds id=1
		// and id=2, nested lists flatten, and null elements are dropped by the same rule; an int[]
		// is not an Object[] and goes in as one value.
		if (value instanceof Object[]) {
			for (Object element : (Object[]) value) {
				param(name, element);
			}
		} else if (value instanceof Collection) {
			for (Object element : (Collection<?>) value) {
				param(name, element);
			}
		} else if (value != null) {
			params.add(name, value);
		}
		return this;
	}

	public RequestBuilder addParam(String name, Object value) {
		return param(name, value);
	}

	public RequestBuilder addFile(String name, File file) {
		return param(name, file);
	}

	public MultiValueMap<String, Object> getParams() {
		return params;
	}

	/**
	 * 本请求自己的请求头，执行时加在客户端的公共请求头之后。
	 */
	public HttpHeaders headers() {
		return headers;
	}

	/**
	 * @return 请求地址，不含查询参数
	 */
	public URI getUri() {
		try {
			StringBuilder path = new StringBuilder();
			for (String segment : pathSegments) {
				path.append('/').append(segment);
			}
			// The multi-argument URI constructor quotes characters not allowed in a path, so a
			// segment with a space becomes %20. With no segments the path is /.
			return new URI(scheme, null, host, port, path.length() == 0 ? "/" : path.toString(), null, null);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public ApiResponse get() {
		return client.execute(this, "GET");
	}

	public ApiResponse post() {
		return client.execute(this, "POST");
	}

	/**
	 * 以 POST 上传（有文件参数时为 multipart），写出请求体的进度报给 monitor。
	 */
	public ApiResponse upload(ProgressMonitor monitor) {
		// The monitor stays on the builder after the call, so getMonitor still returns it for
		// later get or post calls on the same builder.
		this.monitor = monitor;
		return post();
	}

	public ApiResponse execute(ProgressMonitor monitor) {
		return upload(monitor);
	}

	public ProgressMonitor getMonitor() {
		return monitor;
	}

	/**
	 * 以 GET 执行。
	 */
	public ApiResponse execute() {
		return get();
	}

	/**
	 * 以 GET 执行，返回应答的 JSON。
	 */
	public JsonElement getJson() {
		return get().asJson();
	}

	@Override
	public String toString() {
		// Calls getUri, so a builder whose parts form no valid URI throws here as well.
		return getUri() + " " + params;
	}
}
