/*
 * Timer job that reads the game tip from CityConfig and the player's own info from the player
 * service, both on the timer's background thread. It then passes both to a GameStartRunnable
 * posted to the UI thread.
 */
package cn.talvevia.talvevia.Main;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

import java.util.TimerTask;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.GameDto;
import th.ellazo.service2.dto.PlayerDto;

class GameRefreshTask extends TimerTask {
	final MainActivity mainActivity;
	
	GameRefreshTask(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void run() {
		GameDto game = CityConfig.getShow().getTip();
		PlayerDto player = ServerErrorHandler.getPlayerWs().getMyInfo();
		
		mainActivity.runOnUiThread(new GameStartRunnable(this,game,player));
	}
	
}
