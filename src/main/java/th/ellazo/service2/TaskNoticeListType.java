/*
 * Captures List<TaskNoticeDto> as a Gson TypeToken for the task notice list returned by
 * TvApi.getTaskNotices.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.p.tv.dto.TaskNoticeDto;

class TaskNoticeListType extends TypeToken<List<TaskNoticeDto>> {
	final TvApi owner;

	TaskNoticeListType(TvApi owner) {
		super();
		this.owner = owner;
	}
}
