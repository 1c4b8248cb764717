/*
 * Reads the home page for a lastNumber, either parsed into HomePageDto or as raw JSON text from
 * getJson(); both forms send the same path and parameter.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;

import th.ellazo.service2.dto.HomePageDto;

public class HomePageWs extends BaseApi {

	public HomePageDto getHomePage(long lastNumber) {
		Type type = new HomePageType(this).getType();
		return apiRequest()
				.path("/homePage/get")
				.param("lastNumber",lastNumber)
				.get()
				.parse(type);
	}

	public String getHomePageJson(long lastNumber) {
		return apiRequest()
				.path("/homePage/get")
				.param("lastNumber",lastNumber)
				.getJson().toString();
	}


}
