/*
 * Gson type token for InfoDto<String>, used by PhoneApi to decode the unbind-mobile reply.
 */
package th.ellazo.user;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class UnbindMobileType extends TypeToken<InfoDto<String>> {
    final PhoneApi owner;

    UnbindMobileType(PhoneApi owner) {
        this.owner = owner;
    }
}
