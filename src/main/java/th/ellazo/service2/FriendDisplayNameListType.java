/*
 * Gson type token for List<FriendDto>, used by FriendWs.listDisplayNames to parse its reply.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.FriendDto;

class FriendDisplayNameListType extends TypeToken<List<FriendDto>> {
    FriendDisplayNameListType(FriendWs friendws) {
    }
}
