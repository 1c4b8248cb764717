/*
 * Gson type token capturing InfoDto<Void> for replyComment; the owner is ignored.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

@SuppressWarnings("unused")
class CommentReplyType extends TypeToken<InfoDto<Void>> {
    CommentReplyType(CommentApi owner) {}
}
