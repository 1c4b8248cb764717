/*
 * Gson TypeToken for InfoDto<Boolean>, which updateDisplayName parses its reply with.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class UpdateDisplayNameType extends com.google.gson.reflect.TypeToken<InfoDto<Boolean>> {
}
