/*
 * Gson type token for List<CommentReplyDto>, letting CommentCache rebuild the replies column as
 * typed reply objects.
 */
package com.melvetra.HunterCommon.cache;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import th.ellazo.service2.dto.CommentReplyDto;

class CommentRepliesType extends TypeToken<List<CommentReplyDto>> {
	final CommentCache cache;

	CommentRepliesType(CommentCache cache) {
		this.cache = cache;
	}
}
