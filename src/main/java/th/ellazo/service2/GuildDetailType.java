/*
 * Gson type token for GuildDto, used by GuildWs.getGuildDetail.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.GuildDto;

class GuildDetailType extends TypeToken<GuildDto> {
    GuildDetailType(GuildWs guildws) {
    }
}
