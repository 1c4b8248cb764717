/*
 * Calls the internal order endpoints through BaseApi's apiRequest: fetching the fill-in info for
 * an item and submitting an order with the buyer's contact details. Both are POSTs decoded through
 * Gson type tokens.
 */
package th.ellazo.user;

import th.ellazo.service2.BaseApi;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.OrderDto;

public class OrderApi extends BaseApi {

    public OrderDto getFillInfo(String itemId) {
        return apiRequest().path("/internal/Order/getFillInfo")
                .param("itemId", itemId)
                .post()
                .parseAs(new OrderFillInfoType(this).getType());
    }

    /**
     * All six values are sent as separate parameters under exactly these names.
     */
    public InfoDto<String> submitOrder(String itemId, String realname, String phone, String email, String address, String idCode) {
        return apiRequest().path("/internal/Order/submit")
                .param("itemId", itemId)
                .param("realname", realname)
                .param("phone", phone)
                .param("email", email)
                .param("address", address)
                .param("idCode", idCode)
                .post()
                .parseAs(new OrderSubmitType(this).getType());
    }
}
