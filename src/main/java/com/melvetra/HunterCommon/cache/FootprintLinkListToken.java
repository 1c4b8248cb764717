/*
 * Carries the List<FootprintDto.LinkDto> type that FootprintCache hands to Gson when reading
 * stored links.
 */
package com.melvetra.HunterCommon.cache;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import th.ellazo.service2.dto.FootprintDto;

 class FootprintLinkListToken extends
 TypeToken<List<FootprintDto.LinkDto>> {
	}
