/*
 * startLogin gets a socialService for the login key, passes it a new j, and starts it for g.SINA
 * with task as the listener. SinaLoginTask, a ThirdLoginTask, shows progress in a(), and in a(int,
 * Map) hides it, checks the answer, copies token, uid and profile fields into its info and
 * delivers the result. onActivityResult forwards activity results through socialService.
 */
package General.ThirdLogin.Sina;

import General.ThirdLogin.LoginManagerBase;
import General.ThirdLogin.ThirdLoginListener;
import General.ThirdLogin.ThirdLoginTask;
import General.ThirdLogin.ThirdLoginType;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.e;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.j;
import com.umeng.socialize.sso.x;

import java.util.Map;

/**
 * 新浪微博登录平台：经分享服务的新浪授权取得账号信息（uid、access_token、screen_name、
 * profile_image_url、gender）。
 */
public class SinaLogin extends LoginManagerBase
{
    private UMSocialService socialService;
    private final SinaLoginTask task;

    public SinaLogin(Activity activity, ThirdLoginListener listener, int styleId)
    {
        super(activity, listener, styleId);
        // One task serves every login this object starts; once setFinished has run, later answers
        // return early.
        task = new SinaLoginTask(activity, listener, styleId);
    }

    @Override
    public void startLogin()
    {
        socialService = e.a("com.umeng.login", a_2.SOCIAL);
        socialService.a().d(new j());
        socialService.a(activity, g.SINA, task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 交给该请求码的新浪授权处理
        if (socialService != null)
        {
            // Nothing happens before startLogin has created socialService, or when no x comes back
            // for the request code.
            x sso = socialService.a().a(requestCode);
            if (sso != null)
            {
                sso.a(requestCode, resultCode, data);
            }
        }
    }

    static class SinaLoginTask extends ThirdLoginTask implements SocializeListeners.UMDataListener
    {
        SinaLoginTask(Activity activity, ThirdLoginListener listener, int styleId)
        {
            super(activity, listener, ThirdLoginType.Sina.name(), styleId);
        }

        @Override
        public void a()
        {
            showProgress();
        }

        @Override
        public void a(int status, Map<String, Object> info)
        {
            hideProgress();
            // hideProgress runs before the finished check, so the progress shown in a() is hidden
            // even for an answer that is then ignored.
            if (isFinished())
                return;
            setFinished();
            // Anything but status 200 with a uid counts as a failure and gets the default failure
            // report.
            if (status != 200 || info == null || info.get("uid") == null)
            {
                postDefaultFailure();
                return;
            }
            handleResponse(info);
            deliverResult();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleResponse(Object json)
        {
            // Values are turned into text with String.valueOf, so a missing access_token becomes
            // the text "null". Gender is compared as text: the Integer 1 and the string "1" both
            // give sex 1, while 0 or "m" give 2.
            Map<String, Object> info = (Map<String, Object>) json;
            setTokenAndOpenId(String.valueOf(info.get("access_token")), String.valueOf(info.get("uid")));
            if (info.get("screen_name") != null)
                this.info.nickname = String.valueOf(info.get("screen_name"));
            if (info.get("profile_image_url") != null)
                this.info.iconUrl = String.valueOf(info.get("profile_image_url"));
            // gender为1是男，其他为女
            if (info.get("gender") != null)
                this.info.sex = "1".equals(String.valueOf(info.get("gender"))) ? 1 : 2;
        }

        /**
         * Left empty, since startLogin starts the authorization through socialService.
         */
        @Override
        public void startAuthorization()
        {
        }
    }
}
