/*
 * Gson type token for PageDto<StoreDto>, used by GuildWs.findStoreList; the GuildWs constructor
 * leaves owner null, while the StoreApi one stores the owner given.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.StoreDto;

class StorePageType extends TypeToken<PageDto<StoreDto>> {
    final StoreApi owner;

    StorePageType(GuildWs guildws) {
        this.owner = null;
    }

    StorePageType(final StoreApi owner) {
        super();
        this.owner = owner;
    }
}
