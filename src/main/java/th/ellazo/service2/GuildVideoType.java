/*
 * Gson type token for GuildVideoDto, used by GuildVideoWs.getGuildVideos.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.GuildVideoDto;

class GuildVideoType extends TypeToken<GuildVideoDto> {
    GuildVideoType(GuildVideoWs guildvideows) {
    }
}
