package th.ellazo.service2;

import org.springframework.http.HttpHeaders;

import th.ellazo.url.ApiClient;
import th.ellazo.url.UrlEncoder;

/**
 * Builds settings whose "wn-city" entry is the URL-encoded value of CityConfig.currentCity.
 */
class CityConfigFactory implements ApiClient.ApiClientFactory {
    @Override
    public HttpHeaders create() {
        HttpHeaders settings = new HttpHeaders();
        settings.add("wn-city", UrlEncoder.encode(CityConfig.currentCity));
        return settings;
    }
}
