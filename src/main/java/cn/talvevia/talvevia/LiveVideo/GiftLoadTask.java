/*
 * Fetches the gift list from the live-class web service on a background thread, then fills the
 * activity's second tools scroll view with it. doInBackground hands off to loadGifts, which also
 * stores a successful result on the activity. onPostExecute hands off to showGifts on the UI
 * thread, which shows a failure toast when the result is null or carries an error.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

import th.ellazo.service2.dto.LVGiftsDto;

class GiftLoadTask extends AsyncTask
{
    protected LVGiftsDto loadGifts(String... urls)
    {
        Log.d("LiveVideoActivity", "doInBackground, getAllGifts");

        // Stays null when the service call throws, and showGifts treats null as a failure.
        LVGiftsDto giftsDto = null;
        try
        {
            giftsDto = ServerErrorHandler.getLiveClassWs().getAllGifts();
            activity.giftsData = giftsDto;
        }
        catch(Exception e)
        {
            Log.d("LiveVideoActivity", "getAllGifts, error=" + e.toString());
        }

        return giftsDto;
    }

    protected void showGifts(LVGiftsDto giftsDto)
    {
        super.onPostExecute(giftsDto);

        if(giftsDto == null || giftsDto.error != null)
        {
            Toast.makeText(activity, "获取礼物信息失败", Toast.LENGTH_LONG).show();
        }
        else
        {
            Log.d("LiveVideoActivity", "getAllGifts, success");

            // Goes through the static current activity rather than this task's own reference;
            // every gift slot gets the activity's tools click listener.
            LiveVideoActivity.currentActivity.secondToolsScroll.setGiftsData(giftsDto, activity.toolsClickListener);
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        String[] urls = (String[])params;
        LVGiftsDto res = loadGifts(urls);

        return res;
    }

    @Override
    protected void onPostExecute(Object param)
    {
        showGifts((LVGiftsDto)param);
    }

    GiftLoadTask(LiveVideoActivity a)
    {
        super();
        activity = a;
    }

    final LiveVideoActivity activity;
}
