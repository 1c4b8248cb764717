/*
 * Gson type token for InfoDto<Void>, used to decode the sign-in result.
 */
package th.ellazo.service;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class SignInType extends TypeToken<InfoDto<Void>> {
    final SignInService owner;
    SignInType(SignInService owner) {
        this.owner = owner;
    }
}
