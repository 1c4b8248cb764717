/*
 * Gson TypeToken for List<MessageDto>, the reply type of getGroupMessages.
 */
package th.ellazo.service2;

import java.util.List;

import th.ellazo.service2.dto.MessageDto;

class GroupMessagesType extends com.google.gson.reflect.TypeToken<List<MessageDto>> {
}
