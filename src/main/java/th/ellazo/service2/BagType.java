/*
 * Gson TypeToken for BagDto; its getType() is the plain class type.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.BagDto;

class BagType extends com.google.gson.reflect.TypeToken<BagDto> {
}
