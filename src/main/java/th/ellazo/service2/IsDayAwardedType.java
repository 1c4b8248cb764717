/*
 * Gson TypeToken for InfoDto<Boolean>; isDayAwarded reads the data field of the result.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class IsDayAwardedType extends com.google.gson.reflect.TypeToken<InfoDto<Boolean>> {
}
