/*
 * Captures List<PostbarDto> as a Gson TypeToken so PostbarApi.listReplies gets typed list
 * elements.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.PostbarDto;

@SuppressWarnings("rawtypes")
class PostbarListType extends TypeToken<List<PostbarDto>> {
    final PostbarApi owner;

    PostbarListType(final PostbarApi owner) {
        super();
        this.owner = owner;
    }
}
