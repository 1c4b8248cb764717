/*
 * Gson type token capturing TaskSubmitResultDto; the TaskLinkApi owner argument is unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.TaskSubmitResultDto;

@SuppressWarnings("unused")
class SubmitResultType extends TypeToken<TaskSubmitResultDto> {
    SubmitResultType(TaskLinkApi owner) {}
}
