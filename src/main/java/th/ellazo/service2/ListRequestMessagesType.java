/*
 * Gson TypeToken for PageDto<MessageDto>, the paged reply of listRequestMessages.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.PageDto;

class ListRequestMessagesType extends com.google.gson.reflect.TypeToken<PageDto<MessageDto>> {
}
