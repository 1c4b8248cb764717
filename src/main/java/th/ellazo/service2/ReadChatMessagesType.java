/*
 * Gson TypeToken for PageDto<MessageDto>, the paged reply of readChatMessages.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.PageDto;

class ReadChatMessagesType extends com.google.gson.reflect.TypeToken<PageDto<MessageDto>> {
}
