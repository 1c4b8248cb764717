/*
 * Gson type token for LiveShareURLDto, used by LiveWs.shareLiveImages.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.LiveShareURLDto;

class LiveShareType extends TypeToken<LiveShareURLDto> {
    LiveShareType(LiveWs livews) {
    }
}
