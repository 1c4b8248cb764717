/*
 * Gson type token for List<GuildMemberDto>, used by GuildMemberWs.getMyGuilds.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.GuildMemberDto;

class MyGuildsType extends TypeToken<List<GuildMemberDto>> {
    MyGuildsType(GuildMemberWs guildmemberws) {
    }
}
