/*
 * Captures InfoDto<PostbarDto> as a Gson TypeToken so PostbarApi.getPostDetail can parse the
 * wrapped post.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PostbarDto;

@SuppressWarnings("rawtypes")
class PostbarDetailType extends TypeToken<InfoDto<PostbarDto>> {
    final PostbarApi owner;

    PostbarDetailType(final PostbarApi owner) {
        super();
        this.owner = owner;
    }
}
