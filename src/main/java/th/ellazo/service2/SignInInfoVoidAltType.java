package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.InfoDto;

/**
 * Fixes the type argument InfoDto<Void> for SignInApi.signIn parsing.
 */
@SuppressWarnings("rawtypes")
class SignInInfoVoidAltType extends a_2<InfoDto<Void>> {
    final SignInApi owner;

    SignInInfoVoidAltType(final SignInApi owner) {
        super();
        this.owner = owner;
    }
}
