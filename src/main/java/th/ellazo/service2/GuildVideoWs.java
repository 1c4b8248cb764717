/*
 * Fetches the videos for a guild id, sending lastNumber as a long, and parses the reply through
 * GuildVideoType.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.GuildVideoDto;

public class GuildVideoWs extends BaseApi {

	public GuildVideoDto getGuildVideos(String guildId, long lastNumber) {
		return apiRequest()
				.path("/guild/getVideos")
				.param("guildId", guildId)
				.param("lastNumber",lastNumber)
				.get()
				.parse(new GuildVideoType(this).getType());
	}


}
