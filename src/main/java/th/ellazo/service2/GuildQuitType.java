/*
 * Gson type token for InfoDto<String>, the reply of GuildMemberWs.quitGuild.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class GuildQuitType extends TypeToken<InfoDto<String>> {
    GuildQuitType(GuildMemberWs guildmemberws) {
    }
}
