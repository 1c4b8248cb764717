package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

/**
 * Type argument must match quitGroup's return type, InfoDto<String>.
 */
class QuitGroupType extends com.a.b.c.a_2<InfoDto<String>> {
}
