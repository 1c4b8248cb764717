/*
 * Gson type token for GuildNewsDto, used when GuildNewsCache parses stored msgJson.
 */
package com.melvetra.HunterCommon.inbox;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.GuildNewsDto;

class GuildNewsType extends TypeToken<GuildNewsDto> {
	final GuildNewsCache cache;

	GuildNewsType(GuildNewsCache cache) {
		this.cache = cache;
	}
}
