/*
 * Gson type token capturing InfoDto<TaskDto> for acceptTask; the owner argument is unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.TaskDto;

@SuppressWarnings("unused")
class TaskInfoType extends TypeToken<InfoDto<TaskDto>> {
    TaskInfoType(TaskApi owner) {
    }
}
