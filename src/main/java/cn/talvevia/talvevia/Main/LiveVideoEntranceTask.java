/*
 * Looks up the live-video entrance for the left panel. doInBackground runs fetchEntrance off the
 * UI thread. onPostExecute then passes the result to showEntrance on the UI thread, which opens a
 * room screen or a web page, or shows an error toast.
 */
package cn.talvevia.talvevia.Main;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.talvevia.talvevia.LiveVideo.LVWebActivity;
import cn.talvevia.talvevia.LiveVideo.LiveVideoActivity;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

import java.util.List;

import th.ellazo.service2.dto.LVEntranceDto;

class
LiveVideoEntranceTask extends AsyncTask {

final LeftFrame leftFrame;

	
	LiveVideoEntranceTask(LeftFrame oleftFrame)
	{
		leftFrame = oleftFrame;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchEntrance((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showEntrance((LVEntranceDto)result);
	}


	/**
	 * Any exception from enterRoom is logged and turned into null, which showEntrance reports with
	 * the failure toast.
	 */
	protected LVEntranceDto fetchEntrance(String... params) {
		Log.d("LiveVideoActivity", "doInBackground, getEntrance");
		LVEntranceDto entranceDto = null;
		try {
			entranceDto = ServerErrorHandler.getLiveClassWs().enterRoom();
		} catch (Exception ex) {
			Log.d("LiveVideoActivity", "getEntrance, error=" + ex.toString());
			entranceDto = null;
		}
		
		return entranceDto;
	}
	
	/**
	 * A room wins over a URL. With a room set, LiveVideoActivity opens with its room id; with only
	 * a URL, LVWebActivity opens that URL. Whenever error is null, data must be present, because
	 * it is read without a check.
	 */
	protected void showEntrance(LVEntranceDto result) {
		super.onPostExecute(result);
		
		if (result == null || result.error != null) {
			Toast.makeText(leftFrame.mainActivity,
					"获取入口信息失败", Toast.LENGTH_LONG).show();
		} else {
			if (result.data.room != null) {
				Intent i = new Intent(leftFrame.mainActivity,LiveVideoActivity.class);
				i.putExtra("default_room_id", result.data.room.roomId);
				
				leftFrame.mainActivity.startActivity(i);
			} else if (result.data.url != null) {
				Intent i = new Intent(leftFrame.mainActivity,LVWebActivity.class);
				i.putExtra("web_url", result.data.url);
				leftFrame.mainActivity.startActivity(i);
			} else {
				List<LVEntranceDto.LVEntranceRoomDto> listRooms = result.data.rooms;
			}
		}
	}
}
