/*
 * Unchecked, so callers need not declare it. The two-argument form keeps the cause, as ApiClient
 * does for an IOException.
 */
package th.ellazo.net.error;

/**
 * 网络故障：连接不上服务器，或服务器的应答不是接口的应答。
 */
public class NetworkException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NetworkException(String message) {
		super(message);
	}

	public NetworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
