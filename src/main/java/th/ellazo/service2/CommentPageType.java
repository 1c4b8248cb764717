/*
 * Gson type token capturing PageDto<CommentDto> for paged comment reads; the owner argument is
 * unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.CommentDto;
import th.ellazo.service2.dto.PageDto;

@SuppressWarnings("unused")
class CommentPageType extends TypeToken<PageDto<CommentDto>> {
    CommentPageType(CommentApi owner) {}
}
