package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;

/**
 * Fixes the type argument InfoDto<ItemDto> for StoreApi.digOneItem parsing.
 */
class StoreDigOneType extends a_2<InfoDto<ItemDto>>{
    final StoreApi owner;

    StoreDigOneType(StoreApi owner) {
        super();
        this.owner = owner;
    }
}
