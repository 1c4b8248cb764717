/*
 * Captures List<ItemDto> as a Gson TypeToken so StoreApi.getBuriedItemsByType gets ItemDto
 * elements.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.ItemDto;

@SuppressWarnings("rawtypes")
class StoreItemListType extends TypeToken<List<ItemDto>>{
    final StoreApi owner;

    StoreItemListType(StoreApi owner) {
        super();
        this.owner = owner;
    }
}
