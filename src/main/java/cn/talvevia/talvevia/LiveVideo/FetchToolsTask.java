/*
 * Downloads the room's item list in the background and hands it to the live video activity's tool
 * scroller, along with the activity's click listener. fetchTools caches the response in the
 * activity's toolsData field and returns it. Exceptions are logged and give null. showTools shows
 * a failure toast for a null or error response.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import th.ellazo.service2.dto.LVToolsDto;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

/**
 * 获取道具列表 AsyncTask
 * 
 */
class FetchToolsTask extends AsyncTask
{
    final LiveVideoActivity activity;

    FetchToolsTask (final LiveVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground (Object... params)
    {
        return fetchTools ((String[]) params);
    }

    @Override
    protected void onPostExecute (Object result)
    {
        showTools ((LVToolsDto) result);
    }

    protected LVToolsDto fetchTools (String... urls)
    {
        Log.d ("LiveVideoActivity", "doInBackground, getTools");
        LVToolsDto dto = null;
        try
        {
            this.activity.toolsData = ServerErrorHandler.getLiveClassWs ().getTools (
                    LiveVideoActivity.currentRoomId);
            // The returned dto and toolsData are the same object, so the scroller and the cached
            // field see identical data.
            dto = this.activity.toolsData;
        }
        catch (Exception e)
        {
            Log.d ("LiveVideoActivity", "getTools, error=" + e.toString ());
        }
        return dto;
    }

    protected void showTools (LVToolsDto dto)
    {
        super.onPostExecute (dto);
        if (dto == null || dto.error != null)
        {
            Toast.makeText (this.activity, "获取道具信息失败", Toast.LENGTH_LONG).show ();
        }
        else
        {
            Log.d ("LiveVideoActivity", "getTools, success");
            // The scroller is taken from the static currentActivity while the listener comes from
            // this task's activity; if the two differ, the data lands in the other activity's
            // scroller.
            LiveVideoActivity.currentActivity.toolsScroll.setToolsData (dto,
                    this.activity.toolsClickListener);
        }

    }
}
