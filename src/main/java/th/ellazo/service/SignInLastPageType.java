/*
 * Gson type token for PageDto<CheckInDto>, used when paging sign-in records from the last number
 * seen.
 */
package th.ellazo.service;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.PageDto;

class SignInLastPageType extends TypeToken<PageDto<CheckInDto>> {
    final SignInService owner;
    SignInLastPageType(SignInService owner) {
        this.owner = owner;
    }
}
