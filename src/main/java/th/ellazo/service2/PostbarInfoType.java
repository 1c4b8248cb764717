/*
 * Captures InfoDto<PostbarDto> as a Gson TypeToken for the reply that PostbarApi.replyMessage
 * parses.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PostbarDto;

@SuppressWarnings("rawtypes")
class PostbarInfoType extends TypeToken<InfoDto<PostbarDto>> {
    final PostbarApi owner;

    PostbarInfoType(final PostbarApi owner) {
        super();
        this.owner = owner;
    }
}
