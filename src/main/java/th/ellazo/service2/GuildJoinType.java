/*
 * Gson type token for InfoDto<TaskLinkDto>, the reply of GuildMemberWs.joinGuild.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.TaskLinkDto;

class GuildJoinType extends TypeToken<InfoDto<TaskLinkDto>> {
    GuildJoinType(GuildMemberWs guildmemberws) {
    }
}
