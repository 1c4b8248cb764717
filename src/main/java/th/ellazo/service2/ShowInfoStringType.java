package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.InfoDto;

@SuppressWarnings("rawtypes")
class ShowInfoStringType extends a_2<InfoDto<String>> {
    final ShowApi owner;

    ShowInfoStringType(final ShowApi owner) {
        super();
        this.owner = owner;
    }
}
