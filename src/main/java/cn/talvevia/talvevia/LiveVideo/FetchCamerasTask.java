/*
 * Fetches the camera list for the current room in the background and starts playback of one
 * camera's FLV stream in the live video activity. fetchCameras returns null when the service call
 * throws. showCameras treats null, a server error, a missing list or an empty list alike as
 * failure and shows a toast. Otherwise the activity picks the camera, its stream address is stored
 * in roomTitle, and playVideo is called with it.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import th.ellazo.service2.dto.LVCameraDto;
import th.ellazo.service2.dto.LVCamerasDto;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

/**
 * 获取摄像头 AsyncTask
 * 
 */
class FetchCamerasTask extends AsyncTask
{
    final LiveVideoActivity activity;

    FetchCamerasTask (final LiveVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground (Object... params)
    {
        return fetchCameras ((String[]) params);
    }

    @Override
    protected void onPostExecute (Object result)
    {
        showCameras ((LVCamerasDto) result);
    }

    protected LVCamerasDto fetchCameras (String... urls)
    {
        Log.d ("LiveVideoActivity", "doInBackground, getCameras");
        LVCamerasDto dto = null;
        try
        {
            dto = ServerErrorHandler.getLiveClassWs ().getCameras (
                    LiveVideoActivity.currentRoomId);
        }
        catch (Exception e)
        {
            Log.d ("LiveVideoActivity", "getCameras, error=" + e.toString ());
        }
        return dto;
    }

    protected void showCameras (LVCamerasDto dto)
    {
        super.onPostExecute (dto);
        // The checks run in this order so that each one is reached only after the value it reads
        // is known to be present.
        if (dto == null || dto.error != null
                || dto.data.cameras == null
                || dto.data.cameras.size () == 0)
        {
            Toast.makeText (this.activity, "获取视频失败", Toast.LENGTH_LONG)
                    .show ();
        }
        else
        {
            final LVCameraDto camera = this.activity.pickCamera (dto);
            if (camera == null)
            {
                // When pickCamera returns null, the method exits without a toast and nothing is
                // played.
                return;
            }

            // roomTitle receives the camera's FLV stream address rather than a display name, and
            // that same value is passed to playVideo.
            this.activity.roomTitle = camera.stream_flv;
            Log.d ("LiveVideoActivity", "video=" + this.activity.roomTitle);

            this.activity.playVideo (this.activity.roomTitle);
        }
    }
}
