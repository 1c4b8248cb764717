/*
 * Gson type token for InfoDto<Boolean>, the reply of GameWs.startGame.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class GameStartType extends TypeToken<InfoDto<Boolean>> {
    GameStartType(GameWs gamews) {
    }
}
