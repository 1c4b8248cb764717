/*
 * Captures InfoDto<Void> as a Gson TypeToken for SignInApi.signIn, whose reply has no typed
 * payload.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

@SuppressWarnings("rawtypes")
class SignInInfoVoidAltType extends TypeToken<InfoDto<Void>> {
    final SignInApi owner;

    SignInInfoVoidAltType(final SignInApi owner) {
        super();
        this.owner = owner;
    }
}
