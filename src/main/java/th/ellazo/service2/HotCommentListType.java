/*
 * Gson type token capturing List<CommentDto> for getHotComments; the owner argument is unused.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.CommentDto;

@SuppressWarnings("unused")
class HotCommentListType extends TypeToken<List<CommentDto>> {
    HotCommentListType(CommentApi owner) {}
}
