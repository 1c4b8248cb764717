/*
 * Asks the server for the latest version of the configured app. It does not extend BaseApi; its
 * private builder uses the same client, scheme, host and port but the /api/Version base path.
 */
package th.ellazo.service2;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.VersionDto;
import th.ellazo.url.request.RequestBuilder;
import th.common.util.lang.assertion.Assert;

/**
 * 获取版本的
 */
public class VersionApi {

    /**
     * 获取最新版本的接口
     */
    public VersionDto getLastVersion() {
        // ApiConfig.version is checked with Assert.notNull first, because its toString() is sent
        // as the version parameter.
        Assert.notNull(ApiConfig.version, "请设置版本号");
        return createRequest()
                .setPath("/getLastVersion")
                .addParam("name", ApiConfig.appName)
                .addParam("version", ApiConfig.version.toString())
                .get()
                .execute(VersionDto.class);
    }

    private static RequestBuilder createRequest() {
        return ApiClientFactory.getInstance().newBuilder()
                .setScheme("http")
                .setHost(ApiConfig.host)
                .setPort(ApiConfig.port)
                .setPath("/api/Version");
    }
}
