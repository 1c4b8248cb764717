/*
 * Gson type token capturing AuthDto; the owner argument is ignored.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.AuthDto;

@SuppressWarnings("unused")
class AuthType extends TypeToken<AuthDto> {
    AuthType(AuthApi owner) {}
}
