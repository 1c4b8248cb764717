/*
 * Gson type token for SmsDto, used by PhoneApi to decode the bind-mobile reply.
 */
package th.ellazo.user;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.SmsDto;

class BindMobileType extends TypeToken<SmsDto> {
    final PhoneApi owner;

    BindMobileType(PhoneApi owner) {
        this.owner = owner;
    }
}
