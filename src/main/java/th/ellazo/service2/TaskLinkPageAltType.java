/*
 * Gson type token capturing PageDto<TaskLinkDto>, the same type as TaskLinkPageType; the owner is
 * unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.TaskLinkDto;

@SuppressWarnings("unused")
class TaskLinkPageAltType extends TypeToken<PageDto<TaskLinkDto>> {
    TaskLinkPageAltType(TaskLinkApi owner) {
    }
}
