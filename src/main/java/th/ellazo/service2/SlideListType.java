/*
 * Captures List<SlideDto> as a Gson TypeToken so SlideApi gets typed slide elements.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.SlideDto;

class SlideListType extends TypeToken<List<SlideDto>> {
    final SlideApi owner;

    SlideListType (SlideApi owner) {
        super();
        this.owner = owner;
    }
}
