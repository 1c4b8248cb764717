/*
 * Static settings for the API client, read and written as plain static fields, plus an offset that
 * maps the local clock onto the server's.
 */
package th.ellazo;

import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

import org.osgi.framework.Version;

import th.ellazo.url.ApiClient;
import th.ellazo.user.ApiErrorHandler;

/**
 * 接口服务器的地址与客户端信息，由应用启动时设置。
 */
public class ApiConfig {

	/** 服务器主机名 */
	public static String host;

	/** 服务器端口 */
	public static int port = 80;

	/** 服务器上接口的上下文路径 */
	public static String basePath = "";

	/** 客户端应用名 */
	public static String appName;

	/** 客户端版本 */
	public static Version version;

	public static String appId;

	public static int platformId;

	/**
	 * 签名；签名的线程建的下一个请求把它放在 Authorization 头中带走并清除。
	 */
	public static String signature;

	/** 由 SignUtils.sign 锁住，到签名的线程建下一个请求时放开：别的线程其间不能签名 */
	public static final ReentrantLock signing = new ReentrantLock();

	/** 服务器时钟与本机时钟之差（毫秒），取自应答的 Date 头 */
	private static volatile long serverTimeOffset;

	/**
	 * 创建接口客户端：每个请求带上 headersFactory 给出的请求头，服务器的错误应答由 ApiErrorHandler 转为异常。
	 */
	public static ApiClient createClient(ApiClient.ApiClientFactory headersFactory) {
		return new ApiClient(headersFactory, new ApiErrorHandler());
	}

	/**
	 * 按服务器时钟的当前时间。
	 */
	public static Date getServerDate() {
		// A server 5000 ms ahead of the device gives the local time plus 5 seconds; before any
		// setServerDate the offset is 0.
		return new Date(System.currentTimeMillis() + serverTimeOffset);
	}

	public static void setServerDate(Date serverDate) {
		// The offset is server time minus local time: a Date header of 10:00:05 read at local
		// 10:00:00 gives +5000.
		serverTimeOffset = serverDate.getTime() - System.currentTimeMillis();
	}
}
