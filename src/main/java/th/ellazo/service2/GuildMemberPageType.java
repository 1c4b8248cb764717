/*
 * Gson type token for PageDto<GuildMemberDto>, the paged reply of GuildMemberWs.getMembers.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.GuildMemberDto;
import th.ellazo.service2.dto.PageDto;

class GuildMemberPageType extends TypeToken<PageDto<GuildMemberDto>> {
    GuildMemberPageType(GuildMemberWs guildmemberws) {
    }
}
