/*
 * Gson TypeToken for List<AdDto>, keeping the element type at runtime.
 */
package th.ellazo.service2;

import java.util.List;

import th.ellazo.service2.dto.AdDto;

class AdListType extends com.google.gson.reflect.TypeToken<List<AdDto>> {
}
