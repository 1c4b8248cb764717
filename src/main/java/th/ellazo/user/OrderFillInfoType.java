/*
 * Gson type token for OrderDto, used by OrderApi to decode the fill-in info.
 */
package th.ellazo.user;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.OrderDto;

class OrderFillInfoType extends TypeToken<OrderDto> {
    final OrderApi owner;

    OrderFillInfoType(OrderApi owner) {
        this.owner = owner;
    }
}
