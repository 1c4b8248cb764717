/*
 * Splits a URL string into editable parts and rebuilds java.net.URI values from them. The parts
 * are a lowercased scheme, host, port, trimmed path segments, fragment and ordered multi-valued
 * query parameters. parse fills these parts through java.net.URI, splitPath and parseQuery, and
 * copy duplicates them. The add and remove methods change them in place and return this for
 * chaining. toUri, toEncodedUri and toUriWithoutQuery all build the result through buildUri and
 * differ only in how the encodeParams query text is attached.
 */
package th.ellazo.url;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;

import com.google.common.base.Strings;

import th.common.util.lang.assertion.Assert;

/**
 * 简化的URI构建器，支持如下URI格式：
 * 
 * [http://])[host[:port]][path][?param=value&...]
 *
 */
public class UriBuilder {

	private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp|file)://.+$");

	/** 协议 */
	private String scheme;

	/** 主机名 */
	private String host;

	/** 端口 */
	private int port;

	/** 路径 */
	private List<String> pathSegments;

	/** URL fragment */
	private String fragment;

	/** 查询参数 */
	private MultiValueMap<String, String> queryParams;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public static UriBuilder parse(String url) {
		try {
			UriBuilder builder = new UriBuilder();
			URI uri = new URI(url);
			builder.scheme = uri.getScheme();
			if (builder.scheme != null) {
				builder.scheme = builder.scheme.toLowerCase();
			}
			builder.host = uri.getHost();
			builder.port = uri.getPort();
			builder.pathSegments = splitPath(uri.getPath());
			builder.fragment = uri.getFragment();
			builder.queryParams = parseQuery(uri.getQuery());
			return builder;
		} catch (URISyntaxException e) {
		}
		return null;
	}

	/**
	 * 获取路径分段列表
	 */
	public List<String> getPathSegments() {
		// Returns a new list, so changing it does not alter this builder's path.
		return new ArrayList<String>(pathSegments);
	}

	public UriBuilder copy() {
		UriBuilder copied = new UriBuilder();
		copied.scheme = scheme;
		copied.host = host;
		copied.port = port;
		// The copy gets its own segment list, so addPathSegments on it leaves the original's path
		// unchanged.
		copied.pathSegments = new ArrayList<String>(pathSegments);
		copied.fragment = fragment;
		copied.queryParams = new LinkedMultiValueMap<String, String>(queryParams);
		return copied;
	}

	/**
	 * 添加查询参数
	 * 
	 * @param name
	 *            参数名称
	 * @param value
	 *            参数值
	 */
	public UriBuilder addQueryParam(String name, Object value) {
		Assert.isTrue(!Strings.isNullOrEmpty(name), "参数名不能为空");
		// The name is trimmed before storing. A null value is kept as null and later rendered as
		// "name=" with nothing after the equals sign.
		queryParams.add(name.trim(), value == null ? null : value.toString());
		return this;
	}

	/**
	 * 添加多个查询参数
	 */
	public UriBuilder addQueryParams(String name, Object... values) {
		Assert.isTrue(!Strings.isNullOrEmpty(name), "参数名不能为空");
		// Each value is stored under the same key in argument order. An empty varargs array adds
		// nothing.
		for (Object value : values) {
			addQueryParam(name, value);
		}
		return this;
	}

	/**
	 * 删除查询参数
	 */
	public UriBuilder removeQueryParam(String name) {
		queryParams.remove(name);
		return this;
	}

	/**
	 * 是否存在查询参数
	 */
	public boolean hasQueryParam(String name) {
		return queryParams.containsKey(name);
	}

	/**
	 * 获取查询参数值。如果获取不到，则返回null
	 */
	public String getQueryParam(String name) {
		// Null both when the name is absent and when its first stored value is null.
		return queryParams.getFirst(name);
	}

	/**
	 * 添加路径分段
	 */
	public UriBuilder addPathSegments(String path) {
		if (!Strings.isNullOrEmpty(path)) {
			pathSegments.addAll(splitPath(path));
		}
		return this;
	}

	private static List<String> splitPath(String path) {
		// "/a//b/" splits into "", "a", "", "b". The empty pieces are dropped, which yields [a,
		// b].
		String[] segments = path.split("/");
		List<String> list = new ArrayList<String>();
		for (String segment : segments) {
			if (!Strings.isNullOrEmpty(segment)) {
				list.add(segment.trim());
			}
		}
		return list;
	}

	/**
	 * 生成已进行编码的URI
	 */
	public URI toEncodedUri() {
		String query = buildQueryString(true);
		URI uri = buildUri(null);
		if (Strings.isNullOrEmpty(query)) {
			return uri;
		}
		// The query is already encoded, so it is joined as raw text rather than passed to the
		// component constructor, which would quote its '%' characters again.
		String str = uri.toString();
		String rawFragment = uri.getRawFragment();
		String fragmentPart = rawFragment == null ? "" : "#" + rawFragment;
		try {
			return new URI(str.substring(0, str.length() - fragmentPart.length()) + "?" + query
					+ fragmentPart);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	public URI toUri() {
		// The query is passed unencoded, because the URI component constructor quotes illegal
		// characters itself.
		return buildUri(buildQueryString(false));
	}

	/**
	 * 创建的URI不包含查询部分。
	 */
	public URI toUriWithoutQuery() {
		return buildUri(null);
	}

	private String buildQueryString(boolean encode) {
		return encodeParams(queryParams, "&", encode);
	}

	private URI buildUri(String query) {
		try {
			// An empty query becomes null, so the URI gets no bare trailing "?".
			query = !Strings.isNullOrEmpty(query) ? query : null;
			// The path always starts with "/". No segments gives just "/".
			String path = "/" + StringUtils.collectionToDelimitedString(pathSegments, "/");
			// A port of -1 leaves the port out of the authority.
			URI uri = new URI(scheme, null, host, port, path, query, fragment);
			return uri;
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	private static MultiValueMap<String, String> parseQuery(String query) {
		MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
		if (query != null) {
			String[] segments = query.split("&");
			for (String segment : segments) {
				// "a" and "a=" both keep key a with a null value. "=v" is dropped for its empty
				// key, and "a=b=c" is dropped because it splits into three parts.
				String[] kv = segment.split("=");
				if (kv.length == 1) {
					params.add(kv[0].trim(), null);
				}
				if (kv.length == 2) {
					String key = kv[0];
					String value = kv[1];
					if (!Strings.isNullOrEmpty(key) && !Strings.isNullOrEmpty(value)) {
						params.add(key, value);
					}
				}
			}
		}
		return params;
	}

	public static String encodeParams(MultiValueMap<String, String> params,
			String separator, boolean encode) {
		StringBuilder str = new StringBuilder();
		Iterator<String> it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			// Every value of a key becomes its own key=value pair. For example, {a:[1,2],
			// b:[null]} with "&" gives "a=1&a=2&b=".
			Iterator<String> vt = params.get(key).iterator();
			while (vt.hasNext()) {
				String value = vt.next();
				str.append(encode ? UrlEncoder.encode(key) : key).append("=");
				if (value != null) {
					str.append(encode ? UrlEncoder.encode(value.toString()) : value
							.toString());
				}
				if (vt.hasNext()) {
					str.append(separator);
				}
			}
			if (it.hasNext()) {
				str.append(separator);
			}
		}
		return str.toString();
	}

	public String getPath2() {
		// URI.getPath returns the decoded path, so escaped characters appear in their plain form.
		return toUri().getPath();
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * 获得资源定位符权限 域名 + 端口
	 */
	public String getAuthority() {
		// -1 means the URI had no explicit port
		return port == 80 || port == -1 ? host : host + ":" + port;
	}

	public static boolean isUrl(String value) {
		return URL_PATTERN.matcher(value).matches();
	}

}
