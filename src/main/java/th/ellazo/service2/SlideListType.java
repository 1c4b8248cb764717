package th.ellazo.service2;

import java.util.List;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.SlideDto;

/**
 * Fixes the type argument List<SlideDto> for SlideApi.getSlides parsing.
 */
class SlideListType extends a_2<List<SlideDto>> {
    final SlideApi owner;

    SlideListType (SlideApi owner) {
        super();
        this.owner = owner;
    }
}
