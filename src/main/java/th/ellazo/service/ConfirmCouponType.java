/*
 * Gson type token for InfoDto<Void>, used to decode the result of redeeming a coupon.
 */
package th.ellazo.service;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class ConfirmCouponType extends TypeToken<InfoDto<Void>> {
    final ItemService owner;
    ConfirmCouponType(ItemService owner) {
        this.owner = owner;
    }
}
