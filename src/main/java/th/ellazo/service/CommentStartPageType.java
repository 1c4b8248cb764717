/*
 * Gson type token for PageDto<CommentDto>, used when paging comments from a start page number.
 */
package th.ellazo.service;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.CommentDto;
import th.ellazo.service2.dto.PageDto;

class CommentStartPageType extends TypeToken<PageDto<CommentDto>> {
    final CommentService owner;

    CommentStartPageType(CommentService owner) {
        this.owner = owner;
    }
}
