/*
 * Gson TypeToken for List<ItemDto>, keeping the element type at runtime.
 */
package th.ellazo.service2;

import java.util.List;

import th.ellazo.service2.dto.ItemDto;

class ItemListType extends com.google.gson.reflect.TypeToken<List<ItemDto>> {
}
