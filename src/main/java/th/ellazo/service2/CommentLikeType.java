/*
 * Gson type token capturing InfoDto<Void> for likeComment; the owner argument is unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

@SuppressWarnings("unused")
class CommentLikeType extends TypeToken<InfoDto<Void>> {
    CommentLikeType(CommentApi owner) {}
}
