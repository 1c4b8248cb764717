/*
 * Gson type token capturing List<TaskLinkDto>; the owner argument is unused.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.TaskLinkDto;

@SuppressWarnings("unused")
class TaskLinkListType extends TypeToken<List<TaskLinkDto>> {
    TaskLinkListType(TaskLinkApi owner) {}
}
