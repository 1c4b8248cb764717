package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.InfoDto;

/**
 * Fixes the type argument InfoDto<Void> for SignInApi.scan parsing.
 */
@SuppressWarnings("rawtypes")
class SignInInfoVoidType extends a_2<InfoDto<Void>> {
    final SignInApi owner;

    SignInInfoVoidType(final SignInApi owner) {
        super();
        this.owner = owner;
    }
}
