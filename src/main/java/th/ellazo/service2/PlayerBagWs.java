/*
 * Player bag calls: delete items, list or filter items, page the bag, list show items, read one
 * item and use an item. Generic replies use anonymous TypeToken subclasses declared inline.
 * useItem parses into the nested UseItemResultDto, whose clientEffect field is a ClientEffectDto
 * holding two LinkDto values.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.Dto;
import th.ellazo.service2.dto.BagDto;
import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.ItemLinkDto;
import th.ellazo.service2.dto.LinkDto;
import th.ellazo.service2.dto.ShowDto;
import th.ellazo.service2.dto.ShowItemDto;
import th.ellazo.service2.dto.enums.DtoShowAttireType;
import th.ellazo.url.request.RequestBuilder;

public class PlayerBagWs extends BaseApi {

	public void deleteItems(String... ids) {
		RequestBuilder rb = apiRequest().path("/PlayerBag/deleteItems");
		// Each id adds its own "id" parameter; with no ids the post still goes out, carrying none.
		for (String s : ids) {
			rb.param("id", s);
		}
		rb.post();
	}

	public List<ItemDto> findItems() {
		Type type = new TypeToken<List<ItemDto>>() {
		}.getType();
		return apiRequest().path("/PlayerBag/findItems").get().parse(type);
	}

	public List<ItemDto> findItemsFiltered(String itemSpecId, Boolean canUseToOther) {
		// Same path as findItems, narrowed by itemSpecId and canUseToOther.
		Type type = new TypeToken<List<ItemDto>>() {
		}.getType();
		return apiRequest().path("/PlayerBag/findItems")
				.param("itemSpecId", itemSpecId)
				.param("canUseToOther", canUseToOther)
				.get().parse(type);
	}

	public BagDto getBagSimple(String itemType, int start) {
		// Delegates to getBag with an empty keyword and a null activityId.
		return getBag(itemType, start, "", null);
	}

	public List<ShowItemDto> getMyShowItems(DtoShowAttireType showAttireType) {
		// showAttireType must not be null, because name() runs before sending and throws
		// NullPointerException on null; the enum constant's name is the value sent.
		return apiRequest().path("/PlayerBag/getMyShowItems")
				.param("showAttireType", showAttireType.name())
				.get().parse(new TypeToken<List<ShowItemDto>>() {
				}.getType());
	}

	public BagDto getBag(String itemType, int start, String keyword, String activityId) {
		Type type = new TypeToken<BagDto>() {
		}.getType();
		return apiRequest().path("/PlayerBag/getBag")
				.param("itemType", itemType)
				.param("start", start)
				.param("keyword", keyword)
				.param("activityId", activityId)
				.get().parse(type);
	}

	public ItemDto getItemDetail(String itemId) {
		return apiRequest().path("/PlayerBag/getItemDetail")
				.param("itemId", itemId).get().parse(ItemDto.class);
	}

	public UseItemResultDto useItem(String itemId, String forPlayerId) {
		// Posted, not fetched, with the target player id under forPlayerId.
		Type type = new TypeToken<UseItemResultDto>() {
		}.getType();
		return apiRequest().path("/PlayerBag/useItem")
				.param("itemId", itemId)
				.param("forPlayerId", forPlayerId)
				.post().parse(type);
	}



	/**
	 * Reply of useItem. The field initialisers give a fresh instance a non-null clientEffect and
	 * three empty lists.
	 */
	public static class UseItemResultDto extends Dto {

		public ClientEffectDto clientEffect = new ClientEffectDto();
		public List<ItemLinkDto> itemEffects = new ArrayList<ItemLinkDto>();
		public List<ShowDto> playerModels = new ArrayList<ShowDto>();
		public List<ItemLinkDto> itemAwards = new ArrayList<ItemLinkDto>();
		public String info;
	}

	public static class ClientEffectDto extends Dto {

		public LinkDto linkUrl;
		public LinkDto scratchCard;
	}




}
