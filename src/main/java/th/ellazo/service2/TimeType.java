/*
 * Gson type token capturing TimeDto; the owner argument is unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.TimeDto;

@SuppressWarnings("unused")
class TimeType extends TypeToken<TimeDto> {
    TimeType(TimeApi owner) {}
}
