/*
 * Gson TypeToken for InfoDto<String>, which clearChat uses to parse its reply.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class ClearChatType extends com.google.gson.reflect.TypeToken<InfoDto<String>> {
}
