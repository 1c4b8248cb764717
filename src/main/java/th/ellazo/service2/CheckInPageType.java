/*
 * Captures PageDto<CheckInDto> as a Gson TypeToken for SignInApi.findByStore, keeping the
 * CheckInDto argument that erasure would otherwise drop.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.PageDto;

@SuppressWarnings("rawtypes")
class CheckInPageType extends TypeToken<PageDto<CheckInDto>> {
    final SignInApi owner;

    CheckInPageType(final SignInApi owner) {
        super();
        this.owner = owner;
    }
}
