/*
 * Gives the service classes a fresh HTTP request builder aimed at the configured host, port and
 * base path plus /api/s/.
 */
package th.ellazo.service;

import th.ellazo.ApiConfig;
import th.ellazo.url.request.RequestBuilder;

public class ServiceBase {

    protected static RequestBuilder buildRequest() {
        return ServiceLocator.getApiClient()
                .newRequest()
                .scheme("http")
                .host(ApiConfig.host)
                .port(ApiConfig.port)
                .path(ApiConfig.basePath)
                .path("/api/s/");
    }
}
