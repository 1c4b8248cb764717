package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

/**
 * Type argument must match unbindSso's return type, InfoDto<Object>.
 */
class UnbindSsoType extends com.a.b.c.a_2<InfoDto<Object>> {
}
