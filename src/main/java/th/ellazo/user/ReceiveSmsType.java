/*
 * Gson type token for InfoDto<String>, used by PhoneApi to decode the receive-SMS reply.
 */
package th.ellazo.user;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class ReceiveSmsType extends TypeToken<InfoDto<String>> {
    final PhoneApi owner;

    ReceiveSmsType(PhoneApi owner) {
        this.owner = owner;
    }
}
