/*
 * Gson type token for List<ItemSpecDto>, so ItemSpecService can decode a list of item specs.
 */
package th.ellazo.service;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.ItemSpecDto;

class ItemSpecListType extends TypeToken<List<ItemSpecDto>> {
    final ItemSpecService owner;
    ItemSpecListType(ItemSpecService owner) {
        this.owner = owner;
    }
}
