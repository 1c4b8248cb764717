package th.ellazo.service2;

import java.util.List;

import com.a.b.c.a_2;

import th.ellazo.p.tv.dto.TaskNoticeDto;

/**
 * Fixes the type argument List<TaskNoticeDto> for getTaskNotices parsing.
 */
class TaskNoticeListType extends a_2<List<TaskNoticeDto>> {
	final TvApi owner;

	TaskNoticeListType(TvApi owner) {
		super();
		this.owner = owner;
	}
}
