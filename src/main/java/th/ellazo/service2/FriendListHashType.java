/*
 * Gson type token for FriendListHashDto, used by FriendWs.getListHash to parse its reply.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.FriendListHashDto;

class FriendListHashType extends TypeToken<FriendListHashDto> {
    FriendListHashType(FriendWs friendws) {
    }
}
