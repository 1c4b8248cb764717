/*
 * Gson type token for InfoDto<Void>, used to decode the result of deleting a comment.
 */
package th.ellazo.service;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class CommentDeleteType extends TypeToken<InfoDto<Void>> {
    final CommentService owner;

    CommentDeleteType(CommentService owner) {
        this.owner = owner;
    }
}
