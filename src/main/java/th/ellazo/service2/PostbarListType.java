package th.ellazo.service2;

import java.util.List;

import com.a.b.c.a_2;

import th.ellazo.service2.dto.PostbarDto;

/**
 * Fixes the type argument List<PostbarDto> for listReplies responses.
 */
@SuppressWarnings("rawtypes")
class PostbarListType extends a_2<List<PostbarDto>> {
    final PostbarApi owner;

    PostbarListType(final PostbarApi owner) {
        super();
        this.owner = owner;
    }
}
