package th.ellazo.service2;

import java.util.List;

import th.ellazo.service2.dto.ItemDto;

/**
 * Has the same type argument as ItemListType but is a separate class.
 */
class OtherItemListType extends com.google.gson.reflect.TypeToken<List<ItemDto>> {
}
