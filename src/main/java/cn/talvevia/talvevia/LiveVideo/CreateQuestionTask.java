/*
 * Submits a question to the live class web service off the UI thread and reports the outcome on
 * the question activity. doInBackground delegates to createQuestion, which logs and swallows any
 * exception and then yields null. onPostExecute passes that value to showResult on the UI thread.
 * showResult shows an error toast for a null result or a server error, and moves the activity on
 * to the result screen otherwise.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.os.AsyncTask;
import android.util.Log;

import cn.talvevia.talvevia.R;

import th.ellazo.service2.dto.LVQuestionReqDto;
import th.ellazo.service2.dto.LVQuestionRspDto;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

/**
 * 创建问题AsyncTask
 * 
 */
class CreateQuestionTask extends AsyncTask
{
    final LVQuestionActivity activity;

    private final LVQuestionReqDto requestDto;

    CreateQuestionTask (final LVQuestionActivity activity, final LVQuestionReqDto requestDto)
    {
        this.activity = activity;
        this.requestDto = requestDto;
    }

    @Override
    protected Object doInBackground (Object... params)
    {
        // The parameters are passed through but never read by createQuestion; the request comes
        // from the requestDto field instead.
        return createQuestion ((String[]) params);
    }

    @Override
    protected void onPostExecute (Object result)
    {
        showResult ((LVQuestionRspDto) result);
    }

    protected LVQuestionRspDto createQuestion (String... urls)
    {
        Log.d ("LVQuestionActivity", "doInBackground, createQuestion");
        LVQuestionRspDto dto = null;
        try
        {
            // Any exception here, such as a network failure, is logged and leaves dto null, which
            // showResult reports as a submission failure.
            dto = ServerErrorHandler.getLiveClassWs ().createQuestion (requestDto);
        }
        catch (Exception e)
        {
            Log.d ("LVQuestionActivity", "createQuestion, error="
                    + e.toString ());
        }
        return dto;
    }

    protected void showResult (LVQuestionRspDto result)
    {
        super.onPostExecute (result);

        if (result == null)
        {
            ToastHelper.showToast (this.activity, R.drawable.livevideo_face_err,
                    "提交失败");
        }
        else if (result.error != null)
        {
            // A non-null error object means the server rejected the request, and its message is
            // shown as given.
            ToastHelper.showToast (this.activity, R.drawable.livevideo_face_err,
                    result.error.message);
        }
        else
        {
            Log.d ("LVQuestionActivity", "createQuestion, success");
            // This is reached only when a response arrived and its error object is null.
            this.activity.goToResult ();
        }
    }
}
