package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PostbarDto;

/**
 * Fixes the type argument InfoDto<PostbarDto> for replyMessage responses.
 */
@SuppressWarnings("rawtypes")
class PostbarInfoType extends a_2<InfoDto<PostbarDto>> {
    final PostbarApi owner;

    PostbarInfoType(final PostbarApi owner) {
        super();
        this.owner = owner;
    }
}
