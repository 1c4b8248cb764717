/*
 * Gson TypeToken for InfoDto<String>, the reply type of sendGroupMessage.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class SendGroupMessageType extends com.google.gson.reflect.TypeToken<InfoDto<String>> {
}
