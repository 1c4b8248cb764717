/*
 * Captures the doubly nested InfoDto<List<ItemDto>> as a Gson TypeToken for StoreApi.dig, keeping
 * both type arguments.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;

class StoreDigType extends TypeToken<InfoDto<List<ItemDto>>>{
    final StoreApi owner;

    StoreDigType(StoreApi owner) {
        super();
        this.owner = owner;
    }
}
