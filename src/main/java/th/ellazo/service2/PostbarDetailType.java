package th.ellazo.service2;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PostbarDto;

/**
 * Fixes the type argument InfoDto<PostbarDto> for getPostDetail responses.
 */
@SuppressWarnings("rawtypes")
class PostbarDetailType extends a_2<InfoDto<PostbarDto>> {
    final PostbarApi owner;

    PostbarDetailType(final PostbarApi owner) {
        super();
        this.owner = owner;
    }
}
