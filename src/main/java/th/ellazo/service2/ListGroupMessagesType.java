/*
 * Gson TypeToken for PageDto<MessageDto>, the paged reply of listGroupMessages.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.PageDto;

class ListGroupMessagesType extends com.google.gson.reflect.TypeToken<PageDto<MessageDto>> {
}
