package th.ellazo.service;

import th.ellazo.ApiConfig;
import th.ellazo.url.Http;

public class ServiceBase {

    protected static Http.RequestBuilder buildRequest() {
        return ServiceLocator.getApiClient()
                .newRequest()
                .scheme("http")
                .host(ApiConfig.host)
                .path(ApiConfig.basePath)
                .path("/api/s/");
    }
}
