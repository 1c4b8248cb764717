/*
 * Captures InfoDto<ItemDto> as a Gson TypeToken so StoreApi.digOneItem can parse a single wrapped
 * item.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;

class StoreDigOneType extends TypeToken<InfoDto<ItemDto>>{
    final StoreApi owner;

    StoreDigOneType(StoreApi owner) {
        super();
        this.owner = owner;
    }
}
