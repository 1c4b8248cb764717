/*
 * Loads the actor list for the current room in the background and shows the first actor's name on
 * both tool panels of the live video activity. fetchActors stores the response in the activity's
 * actorsData field as well as returning it, so that field is written from the background thread.
 * showActors runs on the UI thread. It toasts a failure for a null or error response and otherwise
 * writes only entry 0's name.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import th.ellazo.service2.dto.LVActorsDto;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

/**
 * 获取主播信息 AsyncTask
 * 
 */
class FetchActorsTask extends AsyncTask
{
    final LiveVideoActivity activity;

    FetchActorsTask (final LiveVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground (Object... params)
    {
        return fetchActors ((String[]) params);
    }

    @Override
    protected void onPostExecute (Object result)
    {
        showActors ((LVActorsDto) result);
    }

    protected LVActorsDto fetchActors (String... urls)
    {
        Log.d ("LiveVideoActivity", "doInBackground, getActors");
        LVActorsDto dto = null;
        try
        {
            // The room comes from the static currentRoomId, so that value must be set before this
            // task is executed.
            this.activity.actorsData = ServerErrorHandler.getLiveClassWs ().getActors (
                    LiveVideoActivity.currentRoomId);
            dto = this.activity.actorsData;
        }
        catch (Exception e)
        {
            Log.d ("LiveVideoActivity", "getActors, error=" + e.toString ());
        }
        return dto;
    }

    protected void showActors (LVActorsDto dto)
    {
        super.onPostExecute (dto);
        if (dto == null || dto.error != null)
        {
            Toast.makeText (this.activity, "获取主播信息失败", Toast.LENGTH_LONG)
                    .show ();
        }
        else
        {
            Log.d ("LiveVideoActivity", "getActors, success");
            // An empty actor list counts as success and leaves both panels unchanged.
            if (dto.data.actors.size () > 0)
            {
                this.activity.setActorNameText (this.activity.toolsPanel,
                        dto.data.actors.get (0).name);
                this.activity.setActorNameText (
                        this.activity.secondToolsPanel,
                        dto.data.actors.get (0).name);
            }
        }
    }
};
