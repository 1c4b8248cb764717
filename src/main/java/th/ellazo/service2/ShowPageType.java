/*
 * Captures PageDto<ShowItemDto> as a Gson TypeToken so ShowApi.findAllShowItems gets typed page
 * items.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.ShowItemDto;

@SuppressWarnings("rawtypes")
class ShowPageType extends TypeToken<PageDto<ShowItemDto>> {
    final ShowApi owner;

    ShowPageType(final ShowApi owner) {
        super();
        this.owner = owner;
    }
}
