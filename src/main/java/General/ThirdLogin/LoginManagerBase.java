/*
 * Holds what every platform needs, the activity, the listener and a style id. It requires only
 * startLogin and onActivityResult; every other hook is an empty default that a platform overrides
 * when it needs it.
 */
package General.ThirdLogin;

import android.app.Activity;
import android.content.Intent;

/**
 * 各登录平台的基类。ThirdLoginManager点击平台时创建子类并调用startLogin，
 * 再把Activity的onActivityResult、onResume、onPause和onDestroy转给它。
 */
public abstract class LoginManagerBase
{
    protected Activity activity;
    /** 登录后回调接口 */
    protected ThirdLoginListener listener;
    /** 使用的Style的ID */
    protected int styleId;

    public LoginManagerBase(Activity activity, ThirdLoginListener listener, int styleId)
    {
        this.activity = activity;
        this.listener = listener;
        this.styleId = styleId;
    }

    /** 开始登录，结果报给listener */
    public abstract void startLogin();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void hideLoginButton() {}

    public void logout() {}

    public void onLoginSuccess() {}

    public void onLoginFailed() {}

    public void onLoginCancel() {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}
}
