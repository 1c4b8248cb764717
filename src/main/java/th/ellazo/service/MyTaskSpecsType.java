/*
 * Gson type token for List<TaskSpecDto>, so TaskSpecService can decode the caller's own task
 * specs.
 */
package th.ellazo.service;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.TaskSpecDto;

class MyTaskSpecsType extends TypeToken<List<TaskSpecDto>> {
    final TaskSpecService owner;
    MyTaskSpecsType(TaskSpecService owner) {
        this.owner = owner;
    }
}
