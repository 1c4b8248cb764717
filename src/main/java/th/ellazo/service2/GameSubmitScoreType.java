/*
 * Gson type token for InfoDto<Boolean>, the reply of GameWs.submitScore.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.InfoDto;

class GameSubmitScoreType extends TypeToken<InfoDto<Boolean>> {
    GameSubmitScoreType(GameWs gamews) {
    }
}
