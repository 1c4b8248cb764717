package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class UpdateDisplayNameType extends com.a.b.c.a_2<InfoDto<Boolean>> {
}
