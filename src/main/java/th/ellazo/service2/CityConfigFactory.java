package th.ellazo.service2;

import th.ellazo.url.ApiClient;
import th.ellazo.url.UrlEncoder;

/**
 * Builds settings whose "wn-city" entry is the URL-encoded value of CityConfig.city.
 */
class CityConfigFactory implements ApiClient.ApiClientFactory {
    @Override
    public org.i.a.c_2 create() {
        org.i.a.c_2 settings = new org.i.a.c_2();
        settings.b("wn-city", UrlEncoder.encode(CityConfig.city));
        return settings;
    }
}
