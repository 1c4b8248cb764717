/*
 * Gson type token capturing VoteSpecDto for vote; the owner is unused.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.VoteSpecDto;

@SuppressWarnings("unused")
class VoteResultType extends TypeToken<VoteSpecDto> {
    VoteResultType(VoteApi owner) {}
}
