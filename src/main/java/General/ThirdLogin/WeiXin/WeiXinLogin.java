/*
 * Ties a static callback to one instance: the static current field links the authorization code,
 * which arrives outside any instance, to the platform whose startLogin ran last. onDestroy
 * unregisters it. Calls must go startLogin first, then sendAuthCode, and the code reaches the
 * instance as a message to its handler.
 */
package General.ThirdLogin.WeiXin;

import General.ThirdLogin.LoginManagerBase;
import General.ThirdLogin.ThirdLoginListener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;

import app.general.lib.R;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录平台：向微信发出授权请求，微信回调的授权码经sendAuthCode交给WeiXinHandler，
 * 再由loginTask换取令牌和用户信息。
 */
public class WeiXinLogin extends LoginManagerBase
{
    /** 最近一次开始登录的平台，微信回调的授权码交给它 */
    private static WeiXinLogin current;

    public WeiXinLogin2 loginTask;
    private IWXAPI wxApi;
    /**
     * Created with this instance, so the code posted to it is handled for this platform.
     */
    private final WeiXinHandler handler = new WeiXinHandler(this);

    public WeiXinLogin(Activity activity, ThirdLoginListener listener, int styleId)
    {
        super(activity, listener, styleId);
        // The app id is read from styleId, falling back to the DivThirdLogin style for attributes
        // it does not set.
        TypedArray array = activity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, styleId);
        String appId = array.getString(R.styleable.ThirdLogin_third_weixin_appid);
        wxApi = WXAPIFactory.createWXAPI(activity, appId);
        loginTask = new WeiXinLogin2(activity, listener, styleId);
    }

    @Override
    public void startLogin()
    {
        // Registered before the request goes out, so a code that comes back later finds this
        // instance.
        current = this;
        loginTask.login(wxApi);
    }

    /**
     * 微信授权的回调（微信回调的Activity）调用：把授权码交给最近开始登录的平台。
     */
    public static void sendAuthCode(String code)
    {
        WeiXinLogin login = current;
        // With no login in progress, or no code, nothing is posted.
        if (login != null && code != null)
        {
            // Posting through the handler moves the code off the caller's thread and onto the
            // handler's.
            Message msg = login.handler.obtainMessage();
            msg.obj = code;
            login.handler.sendMessage(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void onDestroy()
    {
        // Cleared only if still this instance, so destroying an older platform leaves a newer
        // login registered.
        if (current == this)
        {
            current = null;
        }
    }
}
