/*
 * Gson type token capturing TaskSubmitResultDto for TaskApi.submitTask; the owner is unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.TaskSubmitResultDto;

@SuppressWarnings("unused")
class TaskSubmitResultType extends TypeToken<TaskSubmitResultDto> {
    TaskSubmitResultType(TaskApi owner) {}
}
