/*
 * On each call, hands back whatever CityConfig.getClient() returns and creates nothing itself.
 */
package th.ellazo.service2;

import th.ellazo.url.ApiClient;

/**
 * 给出各 Api 共用的接口客户端，即 {@link CityConfig#getClient()}。
 */
public class ApiClientFactory {

	public static ApiClient getInstance() {
		return CityConfig.getClient();
	}
}
