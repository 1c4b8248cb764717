/*
 * Gson type token for InfoDto<String>, used by OrderApi to decode the submit result.
 */
package th.ellazo.user;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class OrderSubmitType extends TypeToken<InfoDto<String>> {
    final OrderApi owner;

    OrderSubmitType(OrderApi owner) {
        this.owner = owner;
    }
}
