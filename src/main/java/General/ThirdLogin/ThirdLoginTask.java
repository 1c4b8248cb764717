/*
 * Base for a login task that gathers a token and open id into info and reports the outcome to a
 * ThirdLoginListener. The post methods queue a Message with what 0, 1 or 2 on a ResultHandler,
 * which calls the listener when the message is processed. Subclasses supply startAuthorization and
 * handleResponse; the progress dialog and finished flag are helpers they can use.
 */
package General.ThirdLogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.general.lib.R;

/**
 * 三方登录处理的基类，结果通过Handler回调到界面
 */
public abstract class ThirdLoginTask
{
    /** 返回到界面的Handler的消息值：成功 */
    private static final int MSG_SUCCESS = 0;
    /** 返回到界面的Handler的消息值：失败 */
    private static final int MSG_FAIL = 1;
    /** 返回到界面的Handler的消息值：取消 */
    private static final int MSG_CANCEL = 2;

    public Context context;
    /** 三方账号登录后返回的结果信息 */
    public ThirdLoginInfo info;
    /** 使用的Style的ID */
    private int styleId;

    /** 登录过程中弹出的Progress对话框 */
    private ProgressDialog progressDialog;
    /** 回调到当前Context的Handler */
    private Handler handler;
    /** 是否使用提示框 */
    private boolean progressEnabled = true;
    /** 是否处理完毕 */
    private boolean finished;
    /** 登录后回调接口 */
    ThirdLoginListener listener;


    public ThirdLoginTask(Context context, int styleId)
    {
        // With no listener, results are still posted but ResultHandler drops them; the type is
        // Normal.
        this(context, null, ThirdLoginType.Normal.name(),styleId);
    }

    public ThirdLoginTask(Context context, ThirdLoginListener listener, String type,int styleId)
    {
        info = new ThirdLoginInfo();
        // A Handler built without a Looper binds to the constructing thread's Looper, so results
        // posted from any thread are handled on that thread.
        handler = new ResultHandler(this);

        this.context = context;
        this.listener = listener;
        info.type = type;
        this.styleId = styleId;
    }

    public void showProgress()
    {
        if (progressDialog == null)
        {
            progressDialog = ProgressDialog.show(context, "",context.getString(R.string.thirdlogin_msg));
        }
    }

    public void hideProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    public void deliverResult()
    {
            // Sends whatever info holds at this moment, e.g. the values stored by
            // setTokenAndOpenId.
            postSuccess(info);
    }

    public void postSuccess(ThirdLoginInfo obj)
    {
        Message msg = handler.obtainMessage();
        msg.what = MSG_SUCCESS;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /** 默认失败：登录失败，请再次尝试… */
    public void postDefaultFailure()
    {
        Message msg = handler.obtainMessage();
        msg.what = MSG_FAIL;
        msg.obj = context.getString(R.string.thirdlogin_fail_default);
        handler.sendMessage(msg);
    }

    /** 失败，带有登录方式 */
    public void postFailure(String message)
    {
        Message msg = handler.obtainMessage();
        msg.what = MSG_FAIL;
        // The given message is formatted into the thirdlogin_fail string resource as its argument.
        msg.obj = context.getString(R.string.thirdlogin_fail, message);
        handler.sendMessage(msg);
    }

    public void postCancel()
    {
        // 通知取消方法回调
        Message msg = handler.obtainMessage();
        // No obj is attached; the cancel callback takes no argument.
        msg.what = MSG_CANCEL;
        handler.sendMessage(msg);
    }
    
    public void disableProgress(){
        this.progressEnabled = false;
    }
    
    public void setFinished(){
        this.finished = true;
    }
    
    public boolean isFinished(){
        return this.finished;
    }
    
    public boolean isProgressEnabled(){
        return this.progressEnabled;
    }
    
    public void setTokenAndOpenId(String token,String openId){
        info.accessToken = token;
        info.openId = openId;
    }

    public abstract void handleResponse(Object json);

    public abstract void startAuthorization();
    
    
}
