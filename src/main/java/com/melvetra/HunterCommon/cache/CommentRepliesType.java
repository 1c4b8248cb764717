package com.melvetra.HunterCommon.cache;

import com.a.b.c.a_2;

import java.util.List;

import th.ellazo.service2.dto.CommentReplyDto;

/**
 * Supplies the List<CommentReplyDto> type used when CommentCache reads the stored replies column.
 */
class CommentRepliesType extends a_2<List<CommentReplyDto>> {
	final CommentCache cache;

	CommentRepliesType(CommentCache cache) {
		this.cache = cache;
	}
}
