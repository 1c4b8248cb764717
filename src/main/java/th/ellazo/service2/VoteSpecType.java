/*
 * Gson type token capturing VoteSpecDto for getVoteSpec; the owner is ignored.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.VoteSpecDto;

@SuppressWarnings("unused")
class VoteSpecType extends TypeToken<VoteSpecDto> {
    VoteSpecType(VoteApi owner) {}
}
