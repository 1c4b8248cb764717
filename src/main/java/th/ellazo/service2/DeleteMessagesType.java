/*
 * Gson TypeToken for InfoDto<String>; deleteMessages and acceptChats both parse replies with it.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class DeleteMessagesType extends com.google.gson.reflect.TypeToken<InfoDto<String>> {
}
