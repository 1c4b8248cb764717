/*
 * Asks the server for the latest version of this app, sending its configured name and version.
 * Unlike the other services it does not extend ServiceBase and builds its own request rooted at
 * /api/Version.
 */
package th.ellazo.service;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.VersionDto;
import th.ellazo.url.request.RequestBuilder;
import th.common.util.lang.assertion.Assert;

public class VersionService {

    /**
     * 检查版本更新
     *
     * @return 版本信息
     */
    public VersionDto getLatestVersion() {
        // ApiConfig.version must be set before calling, since its toString() value is sent as the
        // version parameter.
        Assert.notNull(ApiConfig.version, "请设置版本号");

        return buildRequest()
                .path("/getLastVersion")
                .param("name", ApiConfig.appName)
                .param("version", ApiConfig.version.toString())
                .get()
                .parseAs(VersionDto.class);
    }

    protected static RequestBuilder buildRequest() {
        return ServiceLocator.getApiClient()
                .newRequest()
                .scheme("http")
                .host(ApiConfig.host)
                .port(ApiConfig.port)
                .path(ApiConfig.basePath)
                .path("/api/Version");
    }
}
