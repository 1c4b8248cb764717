package com.melvetra.HunterCommon.inbox;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.GuildNewsDto;

/**
 * Supplies the GuildNewsDto type used when GuildNewsCache parses stored msgJson.
 */
class GuildNewsType extends a_2<GuildNewsDto> {
	final GuildNewsCache cache;

	GuildNewsType(GuildNewsCache cache) {
		this.cache = cache;
	}
}
