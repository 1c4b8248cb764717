/*
 * Gson type token for PageDto<GuildDto>, the paged reply of GuildWs.findGuildList.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.GuildDto;
import th.ellazo.service2.dto.PageDto;

class GuildPageType extends TypeToken<PageDto<GuildDto>> {
    GuildPageType(GuildWs guildws) {
    }
}
