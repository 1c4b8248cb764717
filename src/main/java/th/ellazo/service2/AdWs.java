/*
 * Ad lookups: a list of hot ads, parsed through an inline TypeToken, and one ad space by key,
 * parsed straight into AdSpaceDto.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.AdDto;
import th.ellazo.service2.dto.AdSpaceDto;

public class AdWs extends BaseApi {

	public List<AdDto> findHotAds() {
		// The anonymous subclass keeps List<AdDto> past erasure, so getType() returns the full
		// generic type.
		Type type = new TypeToken<List<AdDto>>() {
		}.getType();
		return apiRequest().path("/Ad/findHots")
		.get().parse(type);
	}

	public AdSpaceDto getAd(String adspaceKey) {
		return apiRequest().path("Ad/getAd")
		.param("adSpaceKey", adspaceKey)
		.get().parse(AdSpaceDto.class);
	}
}
