/*
 * Gson type token capturing PageDto<CommentReplyDto> for paged reply reads in getReplies; the
 * owner is unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.CommentReplyDto;
import th.ellazo.service2.dto.PageDto;

@SuppressWarnings("unused")
class CommentReplyPageType extends TypeToken<PageDto<CommentReplyDto>> {
    CommentReplyPageType(CommentApi owner) {}
}
