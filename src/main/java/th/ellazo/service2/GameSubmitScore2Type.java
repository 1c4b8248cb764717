/*
 * Gson type token for InfoDto<Boolean>, the reply of GameWs.submitScore2.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class GameSubmitScore2Type extends TypeToken<InfoDto<Boolean>> {
    GameSubmitScore2Type(GameWs gamews) {
    }
}
