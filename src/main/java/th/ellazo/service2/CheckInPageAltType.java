/*
 * Captures PageDto<CheckInDto> as a Gson TypeToken so SignInApi.getSignInList can parse a page of
 * check-ins with the element type kept.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.PageDto;

@SuppressWarnings("rawtypes")
class CheckInPageAltType extends TypeToken<PageDto<CheckInDto>> {
    final SignInApi owner;

    CheckInPageAltType(final SignInApi owner) {
        super();
        this.owner = owner;
    }
}
