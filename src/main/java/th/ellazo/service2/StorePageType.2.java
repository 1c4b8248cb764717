package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.StoreDto;

/**
 * Fixes the type argument PageDto<StoreDto> for findStoreList parsing.
 */
@SuppressWarnings("rawtypes")
class StorePageType extends a_2<PageDto<StoreDto>> {
    final StoreApi owner;

    StorePageType(final StoreApi owner) {
        super();
        this.owner = owner;
    }
}
