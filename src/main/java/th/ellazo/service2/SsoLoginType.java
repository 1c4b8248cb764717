/*
 * Gson TypeToken for InfoDto<PlayerDto>, the reply type of ssoLogin.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;

class SsoLoginType extends com.google.gson.reflect.TypeToken<InfoDto<PlayerDto>> {
}
