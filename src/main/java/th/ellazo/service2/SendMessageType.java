/*
 * Gson TypeToken for InfoDto<String>, the reply type of sendMessage.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class SendMessageType extends com.google.gson.reflect.TypeToken<InfoDto<String>> {
}
