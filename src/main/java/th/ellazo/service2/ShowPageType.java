package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.ShowItemDto;

@SuppressWarnings("rawtypes")
class ShowPageType extends a_2<PageDto<ShowItemDto>> {
    final ShowApi owner;

    ShowPageType(final ShowApi owner) {
        super();
        this.owner = owner;
    }
}
