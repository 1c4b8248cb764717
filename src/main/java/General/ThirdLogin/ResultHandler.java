/*
 * Carries a ThirdLoginTask's posted results to that task's listener on the thread whose Looper was
 * current when the task built this Handler; what 0 carries a ThirdLoginInfo, 1 a failure message
 * string, 2 nothing.
 */
package General.ThirdLogin;

import android.os.Handler;
import android.os.Message;

/**
 * 在Ui线程中运行的消息类
 */
class ResultHandler extends Handler
{
    final ThirdLoginTask task;

    ResultHandler(ThirdLoginTask t)
    {
        task = t;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:// 失败
                // 提示：具体错误内容会通过msg.obj来传递
                String m = (String) msg.obj;
                // The listener is read when the message is handled, so with no listener the result
                // is simply dropped.
                if(task.listener != null)
                    task.listener.onLoginFail(m);
                break;
            case 0:// 成功
                if(task.listener != null)
                    task.listener.onLoginSuccess((ThirdLoginInfo) msg.obj);
                break;
            case 2:// 取消
                if(task.listener != null)
                    task.listener.onLoginCancel();
                break;
        }
    }
}
