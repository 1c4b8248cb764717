/*
 * Loads the current room's details off the UI thread and shows them in the full-screen activity.
 * doInBackground passes its arguments to fetchRoomInfo, which ignores them and asks the live-class
 * service for the room in LiveVideoActivity.currentRoomId. onPostExecute then hands the result to
 * showRoomInfo on the UI thread.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvevia.talvevia.R;

import th.ellazo.service2.dto.LVRoomInfoDto;

class LVFullScreenRoomInfoTask extends AsyncTask<String, Integer, LVRoomInfoDto> {
    final LVFullScreenActivity activity;

    LVFullScreenRoomInfoTask(LVFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    protected LVRoomInfoDto doInBackground(String... params) {
        return fetchRoomInfo(params);
    }

    @Override
    protected void onPostExecute(LVRoomInfoDto result) {
        showRoomInfo(result);
    }

    protected LVRoomInfoDto fetchRoomInfo(String... params) {
        Log.d("LVFullScreenActivity", "doInBackground, getRoomInfo");
        LVRoomInfoDto roomInfoDto = null;
        try {
            roomInfoDto = com.melvetra.HunterCommon.Server.ServerErrorHandler.getLiveClassWs().getRoomInfo(LiveVideoActivity.currentRoomId);
        } catch (Exception e) {
            Log.d("LVFullScreenActivity", "getRoomInfo, error=" + e.toString());
        }
        return roomInfoDto;
    }

    protected void showRoomInfo(LVRoomInfoDto result) {
        super.onPostExecute(result);

        // A null result and a result carrying an error both show the toast; otherwise the room
        // name fills the top title and the playing text fills the bottom one.
        if (result != null && result.error == null) {
            TextView topTitle = (TextView)activity.findViewById(R.id.livevideo_textview_toptitle);
            TextView bottomTitle = (TextView)activity.findViewById(R.id.livevideo_textview_bottomtitle);
            topTitle.setText(result.data.name);
            bottomTitle.setText(result.data.playing);
        } else {
            Toast.makeText(activity, "获取房间信息失败", Toast.LENGTH_LONG).show();
        }

    }
}
