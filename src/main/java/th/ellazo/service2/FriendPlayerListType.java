/*
 * Gson type token for List<PlayerDto>, used by FriendWs.listPlayers to parse its reply list.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.PlayerDto;

class FriendPlayerListType extends TypeToken<List<PlayerDto>> {
    FriendPlayerListType(FriendWs friendws) {
    }
}
