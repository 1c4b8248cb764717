/*
 * Calls the item endpoints: buying (bury) a quantity of an item spec, redeeming a coupon, listing
 * buried items by type, loading one item's details and deleting an item. Each method builds on the
 * shared base request, adds its path and parameters, and decodes the JSON reply either into a
 * plain class or, for generic results such as lists and InfoDto, through a Gson type token.
 */
package th.ellazo.service;

import java.util.List;

import th.ellazo.service2.BuriedItemsType;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;

public class ItemService extends ServiceBase {

    /**
     * 采购商品
     *
     * @param itemSpecId 商品规格
     * @param count      商品数量
     * @return 埋置商品
     */
    public ItemDto bury(String itemSpecId, int count) {
        return buildRequest()
                .path("/Item/bury")
                .param("itemSpecId", itemSpecId)
                .param("count", count)
                .post()
                .parseAs(ItemDto.class);
    }

    /**
     * 核销优惠券
     *
     * @param itemId 优惠券商品id
     * @param count  数量
     * @return 核销操作结果
     */
    public InfoDto<Void> confirmCoupon(String itemId, int count) {
        return buildRequest()
                .path("/Item/confirmCoupon")
                .param("itemId", itemId)
                .param("count", count)
                .post()
                .parseAs(new ConfirmCouponType(this).getType());
    }

    /**
     * 查询指定类型的埋置商品
     *
     * @param itemType 商品类型
     * @return 商品列表
     */
    public List<ItemDto> getBuriedItemsByType(String itemType) {
        return buildRequest()
                .path("/Item/getBuriedItemsByType")
                .param("itemType", itemType)
                .get()
                .parseAs(new BuriedItemsType(this).getType());
    }

    /**
     * 拉取商品详情
     *
     * @param itemId 商品id
     * @return 商品详情
     */
    public ItemDto getDetail(String itemId) {
        return buildRequest()
                .path("/Item/getDetail")
                .param("itemId", itemId)
                .post()
                .parseAs(ItemDto.class);
    }

    /**
     * The POST is sent but its reply is never parsed and nothing is returned, so callers get no
     * result data back from this call.
     */
    public void deleteItem(String itemId) {
        buildRequest()
                .path("/Item/delete")
                .param("itemId", itemId)
                .post();
    }

}
