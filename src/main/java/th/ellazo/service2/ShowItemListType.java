/*
 * Gson TypeToken for List<ShowItemDto>, keeping the element type at runtime.
 */
package th.ellazo.service2;

import java.util.List;

import th.ellazo.service2.dto.ShowItemDto;

class ShowItemListType extends com.google.gson.reflect.TypeToken<List<ShowItemDto>> {
}
