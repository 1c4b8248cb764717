/*
 * Captures InfoDto<String> as a Gson TypeToken for the reply to ShowApi.cleanAll.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

@SuppressWarnings("rawtypes")
class ShowInfoStringType extends TypeToken<InfoDto<String>> {
    final ShowApi owner;

    ShowInfoStringType(final ShowApi owner) {
        super();
        this.owner = owner;
    }
}
