/*
 * Guild and store queries: page the guild list, read one guild, find stores as a page or as map
 * results, and list buried items by type. Every call here is a GET. Generic replies use TypeToken
 * subclasses, while StoreMapResultDto has no type arguments and is parsed from its class directly.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.GuildDto;
import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.StoreDto;
import th.ellazo.service2.dto.StoreMapResultDto;

public class GuildWs extends BaseApi {

	public PageDto<GuildDto> findGuildList(Integer start) {
		Type type = new GuildPageType(this).getType();
		return apiRequest().path("/Guild/findGuildList")
		.param("start", start)
		.get().parse(type);
	}

	public GuildDto getGuildDetail(String id) {
		Type type = new GuildDetailType(this).getType();
		return apiRequest().path("/Guild/getDetail")
		.param("id", id)
		.get().parse(type);
	}

	public PageDto<StoreDto> findStoreList(PointDto coordinate, String guildId, String keyword, Integer start) {
		Type type = new StorePageType(this).getType();
		// coordinate must not be null, because its getters run while the request is built, so a
		// null coordinate throws NullPointerException before anything is sent. Longitude and
		// latitude go out under the dotted names shown.
		return apiRequest().path("/Guild/findStoreList")
		.param("coordinate.longitude", coordinate.getLongitude())
		.param("coordinate.latitude", coordinate.getLatitude())
		.param("id", guildId)
		.param("keyword", keyword)
		.param("start", start)
		.get().parse(type);
	}

	public StoreMapResultDto findStoreMap(PointDto coordinate, String guildId, Integer mapLevel, String keyword,
			Integer start) {
		// Takes the same parameters as findStoreList plus mapLevel, and has the same null rule for
		// coordinate.
		return apiRequest().path("/Guild/findStoreMap")
		.param("id", guildId)
		.param("coordinate.longitude", coordinate.getLongitude())
		.param("coordinate.latitude", coordinate.getLatitude())
		.param("mapLevel", mapLevel)
		.param("keyword", keyword)
		.param("start", start)
		.get().parse(StoreMapResultDto.class);
	}

	public List<ItemDto> getBuriedItemsByType(String guildId, String itemType) {
		Type type = new BuriedItemsType(this).getType();
		return apiRequest().path("/Guild/getBuriedItemsByType")
		.param("id", guildId)
		.param("itemType", itemType)
		.get().parse(type);
	}

}
