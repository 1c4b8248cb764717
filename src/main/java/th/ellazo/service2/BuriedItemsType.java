/*
 * Gson type token for List<ItemDto>, which GuildWs.getBuriedItemsByType uses to parse its reply
 * list.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.ItemDto;

public class BuriedItemsType extends TypeToken<List<ItemDto>> {
    public BuriedItemsType(Object owner) {
    }

}
