package th.ellazo.service2;

import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.PageDto;

/**
 * Type argument must match getUnreadMessages' return type, PageDto<MessageDto>.
 */
class UnreadMessagesType extends com.a.b.c.a_2<PageDto<MessageDto>> {
}
