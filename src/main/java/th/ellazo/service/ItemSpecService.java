/*
 * Manages item specs on the server: creating a coupon spec from a DTO, listing the specs of a
 * given item type and deleting a spec by id. Every request starts from the shared base builder;
 * the list lookup decodes through a Gson type token.
 */
package th.ellazo.service;

import java.util.List;

import th.ellazo.service2.dto.ItemSpecDto;

public class ItemSpecService extends ServiceBase {

    /**
     * 创建优惠券
     *
     * @param itemSpecDto 优惠券规格
     * @return 创建结果
     */
    public ItemSpecDto createCoupon(ItemSpecDto itemSpecDto) {
        // itemType is always sent as Coupon whatever the DTO holds, and validPeriod must be
        // non-null, or reading its start and end throws a NullPointerException before any request
        // is made.
        return buildRequest()
                .path("/ItemSpec/createCoupon")
                .param("itemSpec.description", itemSpecDto.description)
                .param("itemSpec.itemType", "Coupon")
                .param("itemSpec.name", itemSpecDto.name)
                .param("itemSpec.validPeriod.start", itemSpecDto.validPeriod.start)
                .param("itemSpec.validPeriod.end", itemSpecDto.validPeriod.end)
                .param("itemSpec.iconForDetailFile", itemSpecDto.iconForDetailFile)
                .post()
                .parseAs(ItemSpecDto.class);

    }

    /**
     * 根据类型查询优惠券规格
     *
     * @param itemType 类型
     * @return 规格列表
     */
    public List<ItemSpecDto> findByItemType(String itemType) {
        return buildRequest()
                .path("/ItemSpec/findByItemType")
                .param("itemType", itemType)
                .get()
                .parseAs(new ItemSpecListType(this).getType());
    }

    public void deleteItemSpec(String itemSpecId) {
        buildRequest()
                .path("/ItemSpec/delete")
                .param("itemSpecId", itemSpecId)
                .post();
    }

}
