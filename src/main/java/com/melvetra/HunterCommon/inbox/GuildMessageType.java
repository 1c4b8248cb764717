/*
 * Gson type token for GuildNewsDto, used when GuildMessageCache parses stored msgJson.
 */
package com.melvetra.HunterCommon.inbox;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.GuildNewsDto;

class GuildMessageType extends TypeToken<GuildNewsDto> {
	final GuildMessageCache cache;

	GuildMessageType(GuildMessageCache cache) {
		this.cache = cache;
	}
}
