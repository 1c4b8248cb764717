/*
 * Fetches the current room's details in the background and fills the activity's top and bottom
 * title views with them. fetchRoomInfo logs and swallows any exception, returning null.
 * showRoomInfo shows a failure toast for a null or error response. On success the room name goes
 * to the top title and the playing field to the bottom title.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvevia.talvevia.R;

import th.ellazo.service2.dto.LVRoomInfoDto;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

/**
 * 获取房间信息 AsyncTask
 * 
 */
class FetchRoomInfoTask extends AsyncTask
{
    final LiveVideoActivity activity;

    FetchRoomInfoTask (final LiveVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground (Object... params)
    {
        return fetchRoomInfo ((String[]) params);
    }

    @Override
    protected void onPostExecute (Object result)
    {
        showRoomInfo ((LVRoomInfoDto) result);
    }

    protected LVRoomInfoDto fetchRoomInfo (String... urls)
    {
        Log.d ("LiveVideoActivity", "doInBackground, getRoomInfo");
        LVRoomInfoDto dto = null;
        try
        {
            // The room comes from the static currentRoomId, which must be set before the task
            // runs.
            dto = ServerErrorHandler.getLiveClassWs ().getRoomInfo (LiveVideoActivity.currentRoomId);
        }
        catch (Exception e)
        {
            Log.d ("LiveVideoActivity", "getRoomInfo, error=" + e.toString ());
        }
        return dto;
    }

    protected void showRoomInfo (LVRoomInfoDto dto)
    {
        super.onPostExecute (dto);

        if (dto == null || dto.error != null)
        {
            Toast.makeText (this.activity, "获取房间信息失败", Toast.LENGTH_LONG)
                    .show ();
        }
        else
        {
            // findViewById returns null if the current layout lacks these ids, and the setText
            // calls below would then throw.
            TextView topTitleTextView = (TextView) this.activity
                    .findViewById (R.id.livevideo_textview_toptitle);
            TextView bottomTitleTextView = (TextView) this.activity
                    .findViewById (R.id.livevideo_textview_bottomtitle);
            topTitleTextView.setText (dto.data.name);
            // The data object is read without a null check, so a response that has no error must
            // also carry data.
            bottomTitleTextView.setText (dto.data.playing);
        }
    }
}
