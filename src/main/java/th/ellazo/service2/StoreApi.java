/*
 * Wraps the Store endpoints for finding stores near a coordinate, as a page or as map results,
 * listing tags and reading one store. It also covers finding, digging up and describing items.
 * Generic replies are parsed through TypeToken subclasses, while plain ones go straight into their
 * DTO class. Reads use GET; dig and digOneItem use POST.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.StoreDto;
import th.ellazo.service2.dto.StoreMapResultDto;

public class StoreApi extends BaseApi {

    public PageDto<StoreDto> findStoreList(PointDto coord, String keyword, String tag, Integer start) {
        Type type = new StorePageType(this).getType();
        // coord must be non-null. start is a boxed Integer, so callers may pass null, and it is
        // handed to param unchanged along with keyword and tag.
        return apiRequest().path("/Store/findStoreList")
                .param("coordinate.longitude", coord.getLongitude())
                .param("coordinate.latitude", coord.getLatitude())
                .param("keyword", keyword)
                .param("tag", tag)
                .param("start", start)
                .get().parse(type);
    }

    public StoreMapResultDto findStoreMap(PointDto coord, Integer mapLevel, String keyword, String tag, Integer start) {
        // Takes the same parameters as findStoreList plus mapLevel, but the reply is a single
        // StoreMapResultDto rather than a page.
        return apiRequest().path("/Store/findStoreMap")
                .param("coordinate.longitude", coord.getLongitude())
                .param("coordinate.latitude", coord.getLatitude())
                .param("mapLevel", mapLevel)
                .param("keyword", keyword)
                .param("tag", tag)
                .param("start", start)
                .get().parse(StoreMapResultDto.class);
    }

    public List<String> getAllTags() {
        Type type = new StoreTagListType(this).getType();
        // Sends no parameters. The token keeps the String element type of the tag list.
        return apiRequest().path("/Store/getAllTags")
                .get().parse(type);
    }

    public StoreDto findById(String id) {
        // GET with id only, parsed directly into StoreDto.
        return apiRequest().path("/Store/findById")
                .param("id", id).get().parse(StoreDto.class);
    }

    /**
     * 在商家处筛选道具(挖宝)
     * @param storeId 商家id
     * @param itemType 类型
     */
    public List<ItemDto> getBuriedItemsByType(String storeId, String itemType){
        Type type = new StoreItemListType(this).getType();
        // storeId and itemType go out as plain strings. The reply is a bare list with no InfoDto
        // wrapper.
        return apiRequest().path("/Store/getBuriedItemsByType")
                .param("storeId", storeId)
                .param("itemType", itemType)
                .get().parse(type);
    }

    /**
     * 进店捡东西用
     * @param storeId 商家id
     */
    public InfoDto<List<ItemDto>> dig(String storeId) {
            Type type = new StoreDigType(this).getType();
            // Unlike getBuriedItemsByType, dig wraps its items in InfoDto, so its token captures
            // InfoDto<List<ItemDto>>.
            return apiRequest().path("/Store/dig")
                    .param("storeId", storeId)
                    .post().parse(type);
    }

    /**
     * 店内捡一个道具
     * @param itemId 道具id
     */
    public InfoDto<ItemDto> digOneItem(String itemId) {
            Type type = new StoreDigOneType(this).getType();
            // Picks one item by its itemId alone; no store id is sent.
            return apiRequest().path("/Store/digOneItem")
                    .param("itemId", itemId)
                    .post().parse(type);
    }

    /**
     * 获取道具详情
     * @param itemId 道具id
     */
    public ItemDto getItemDetail(String itemId) {
        // GET with itemId, parsed directly into ItemDto.
        return apiRequest().path("/Store/getItemDetail")
                .param("itemId", itemId)
                .get().parse(ItemDto.class);
    }

}
