/*
 * Gson type token capturing PageDto<TaskDto> for getMyTasks; the owner argument is unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.TaskDto;

@SuppressWarnings("unused")
class TaskPageType extends TypeToken<PageDto<TaskDto>> {
    TaskPageType(TaskApi owner) {
    }
}
