package com.melvetra.HunterCommon.cache;

import com.a.b.c.a_2;

import java.util.List;

import th.ellazo.service2.dto.TaskLinkDto;

 /**
  * Supplies the List<TaskLinkDto> type that queryMessages uses to read the taskLinks column.
  */
 class TaskLinkListToken extends
 a_2<List<TaskLinkDto>> {
	}
