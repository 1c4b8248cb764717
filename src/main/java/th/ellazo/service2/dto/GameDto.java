/*
 * One class serves several shapes: game details and download info, a guild message's game, and a
 * ranking. In any single response most fields stay null, and each ranking row is itself a GameDto
 * that uses playerId, nickName and score.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class GameDto extends Dto
{
	public String info;
	public String androidUrl;
	/**
	 * A game as a guild message carries it (GuildNewsDto.gameInfo).
	 */
	public String gameId;
	public String displayName;
	public String description;
	public String iconForDetail;
	public String androidPackage;
	public ArrayList<String> images = new ArrayList<String>();
	/**
	 * A ranking (GameWs.getRanking): its rows, each one player's score.
	 */
	public List<GameDto> records = new ArrayList<GameDto>();
	public String playerId;
	public String nickName;
	public int score;
}
