/*
 * Gson type token for PageDto<TaskSpecDto>, used to decode a page of recommended task specs.
 */
package th.ellazo.service;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.TaskSpecDto;

class RecommendedTaskType extends TypeToken<PageDto<TaskSpecDto>> {
    final TaskSpecService owner;
    RecommendedTaskType(TaskSpecService owner) {
        this.owner = owner;
    }
}
