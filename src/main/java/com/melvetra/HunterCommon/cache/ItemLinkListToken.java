/*
 * Carries the List<ItemLinkDto> type ChatMessageCache hands Gson when reading items.
 */
package com.melvetra.HunterCommon.cache;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import th.ellazo.service2.dto.ItemLinkDto;

 class ItemLinkListToken extends
 TypeToken<List<ItemLinkDto>> {
	}
