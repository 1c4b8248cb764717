/*
 * Gson type token for InfoDto<Void>, used to decode the result of inserting a comment.
 */
package th.ellazo.service;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class CommentInsertType extends TypeToken<InfoDto<Void>> {
    final CommentService owner;

    CommentInsertType(CommentService owner) {
        this.owner = owner;
    }
}
