/*
 * Gson type token capturing PageDto<TaskLinkDto>; the TaskLinkApi owner argument is unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.TaskLinkDto;

@SuppressWarnings("unused")
class TaskLinkPageType extends TypeToken<PageDto<TaskLinkDto>> {
    TaskLinkPageType(TaskLinkApi owner) {
    }
}
