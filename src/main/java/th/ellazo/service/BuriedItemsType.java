/*
 * Gson type token for List<ItemDto>, so ItemService can decode a generic list reply.
 */
package th.ellazo.service;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.ItemDto;

class BuriedItemsType extends TypeToken<List<ItemDto>> {
    final ItemService owner;
    BuriedItemsType(ItemService owner) {
        this.owner = owner;
    }
}
