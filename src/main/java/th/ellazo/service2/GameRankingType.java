/*
 * Gson type token for GameDto, the ranking reply of GameWs.getRanking.
 */
package th.ellazo.service2;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.GameDto;

class GameRankingType extends TypeToken<GameDto> {
    GameRankingType(GameWs gamews) {
    }
}
