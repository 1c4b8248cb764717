/*
 * Static factories for request builders that share one client from ApiClientFactory and use the
 * http scheme and a host and port, each presetting a different base path. The service classes
 * chain setPath, parameters and a verb onto these builders.
 */
package th.ellazo.service2;

import th.ellazo.ApiConfig;
import th.ellazo.url.request.RequestBuilder;

/**
 * Api基类
 */
public class BaseApi {

    /**
     * Host and port are read from ApiConfig on every call, so a change to them affects only
     * builders created afterwards.
     */
    public static RequestBuilder apiRequest() {
        return ApiClientFactory.getInstance().newBuilder()
                .setScheme("http")
                .setHost(ApiConfig.host)
                .setPort(ApiConfig.port)
                .setPath("/api/p/");
    }

    public static RequestBuilder postbarRequest() {
        return ApiClientFactory.getInstance().newBuilder()
                .setScheme("http")
                .setHost(ApiConfig.host)
                .setPort(ApiConfig.port)
                .setPath("/postbar");
    }

    /**
     * tv服务访问初始化
     * @return 请求
     */
    public static RequestBuilder tvRequest() {
        return ApiClientFactory.getInstance().newBuilder()
                .setScheme("http")
                .setHost(ApiConfig.host)
                .setPort(ApiConfig.port)
                .setPath("/api/tv/");
    }

    /**
     * A null host falls back to ApiConfig.host, the port is used exactly as given, and no base
     * path is set.
     */
    public static RequestBuilder hostRequest(String host, int port) {
        return ApiClientFactory.getInstance().newBuilder()
                .setScheme("http")
                .setHost(host != null ? host : ApiConfig.host)
                .setPort(port);
    }
}
