/*
 * Game calls: start a game, submit a score in two forms, and read a ranking. Every call is sent
 * with post() and parsed through its own TypeToken subclass. Three of the calls return
 * InfoDto<Boolean>; the ranking call returns GameDto.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;

import th.ellazo.service2.dto.GameDto;
import th.ellazo.service2.dto.InfoDto;

public class GameWs extends BaseApi {

	public InfoDto<Boolean> startGame(String gameId) {
		Type type = new GameStartType(this).getType();
		return apiRequest().path("/game/start")
		.param("gameId", gameId)
		.post().parse(type);
	}

	public InfoDto<Boolean> submitScore(String gameId, int score) {
		Type type = new GameSubmitScoreType(this).getType();
		return apiRequest().path("/game/submit_score")
		.param("gameId", gameId)
		.param("score", score)
		.post().parse(type);
	}

	public InfoDto<Boolean> submitScore2(String gameId, int score, String code, int counter1, int counter2, int counter3, int counter4) {
		Type type = new GameSubmitScore2Type(this).getType();
		// Sends the same gameId and score as submitScore, plus code and four counters, seven
		// parameters in all.
		return apiRequest().path("/game/submit_score2")
		.param("gameId", gameId)
		.param("score", score)
		.param("code", code)
		.param("counter1", counter1)
		.param("counter2", counter2)
		.param("counter3", counter3)
		.param("counter4", counter4)
		.post().parse(type);
	}

	public GameDto getRanking(String gameId, boolean friendsOnly, boolean isGame, int start) {
		Type type = new GameRankingType(this).getType();
		// The ranking request is posted rather than sent with get(), and it carries both flags and
		// the start value.
		return apiRequest().path("/game/ranking")
		.param("gameId", gameId)
		.param("friendsOnly", friendsOnly)
		.param("isGame", isGame)
		.param("start", start)
		.post().parse(type);
	}
}
