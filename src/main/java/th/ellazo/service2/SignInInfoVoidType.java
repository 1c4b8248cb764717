/*
 * Captures InfoDto<Void> as a Gson TypeToken for SignInApi.scan, whose reply has no typed payload.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

@SuppressWarnings("rawtypes")
class SignInInfoVoidType extends TypeToken<InfoDto<Void>> {
    final SignInApi owner;

    SignInInfoVoidType(final SignInApi owner) {
        super();
        this.owner = owner;
    }
}
