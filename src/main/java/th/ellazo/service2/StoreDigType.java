package th.ellazo.service2;

import java.util.List;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;

/**
 * Fixes the type argument InfoDto<List<ItemDto>> for StoreApi.dig parsing.
 */
class StoreDigType extends a_2<InfoDto<List<ItemDto>>>{
    final StoreApi owner;

    StoreDigType(StoreApi owner) {
        super();
        this.owner = owner;
    }
}
