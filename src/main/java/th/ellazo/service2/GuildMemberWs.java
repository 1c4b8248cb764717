/*
 * Guild membership calls: page through a guild's members, join or quit a guild, and list guild
 * memberships with getMyGuilds. Each call is a GET. Where a guild id is taken, it goes out as
 * "id", and each reply is parsed through a TypeToken subclass from this package.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.GuildMemberDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.TaskLinkDto;

public class GuildMemberWs extends BaseApi {

	public PageDto<GuildMemberDto> getMembers(String guildId, Integer start, String keyword) {
		Type type = new GuildMemberPageType(this).getType();
		return apiRequest().path("/GuildMember/getList")
		.param("id", guildId)
		.param("start", start)
		.param("keyword", keyword)
		.get().parse(type);
	}

	public InfoDto<TaskLinkDto> joinGuild(String guildId) {
		Type type = new GuildJoinType(this).getType();
		// Joining returns InfoDto<TaskLinkDto>, while quitting, below, returns InfoDto<String>.
		return apiRequest().path("/GuildMember/join")
		.param("id", guildId)
		.get().parse(type);
	}

	public InfoDto<String> quitGuild(String guildId) {
		Type type = new GuildQuitType(this).getType();
		return apiRequest().path("/GuildMember/quit")
		.param("id", guildId)
		.get().parse(type);
	}

	public List<GuildMemberDto> getMyGuilds() {
		Type type = new MyGuildsType(this).getType();
		return apiRequest().path("/GuildMember/getMyGuilds")
		.get().parse(type);
	}
}
