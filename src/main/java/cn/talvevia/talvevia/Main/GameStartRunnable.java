/*
 * When run, passes the stored game and player to applyPlayerData on the main activity, which it
 * reaches through its GameRefreshTask host.
 */
package cn.talvevia.talvevia.Main;

import th.ellazo.service2.dto.GameDto;
import th.ellazo.service2.dto.PlayerDto;

class GameStartRunnable implements Runnable
{
	final GameRefreshTask host;
	private final GameDto game;
	private final PlayerDto player;

	GameStartRunnable(GameRefreshTask gameRefreshTask, GameDto game, PlayerDto player)
	{
		host = gameRefreshTask;
		this.game = game;
		this.player = player;
	}

	@Override
	public void run()
	{
		host.mainActivity.applyPlayerData(game, player);
	}
}
