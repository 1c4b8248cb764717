package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

/**
 * Type argument must match sendMessage's return type, InfoDto<String>.
 */
class SendMessageType extends com.a.b.c.a_2<InfoDto<String>> {
}
