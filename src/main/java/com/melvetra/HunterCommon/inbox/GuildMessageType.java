package com.melvetra.HunterCommon.inbox;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.GuildNewsDto;

class GuildMessageType extends a_2<GuildNewsDto> {
	final GuildMessageCache cache;

	GuildMessageType(GuildMessageCache cache) {
		this.cache = cache;
	}
}
