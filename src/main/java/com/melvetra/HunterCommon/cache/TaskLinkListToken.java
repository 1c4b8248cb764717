/*
 * Carries the List<TaskLinkDto> type ChatMessageCache hands Gson when reading task links.
 */
package com.melvetra.HunterCommon.cache;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import th.ellazo.service2.dto.TaskLinkDto;

 class TaskLinkListToken extends
 TypeToken<List<TaskLinkDto>> {
	}
