/*
 * Sets up QQ login for an activity and, on each start, either reports a saved login or opens the
 * QQ login flow. The constructor reads the app id and scope from styled attributes, then creates
 * the Tencent instance and the QqLogin that receives login callbacks. The activity must forward
 * onActivityResult here so the Tencent SDK can pass the login outcome to that QqLogin.
 */
package General.ThirdLogin.qq;

import General.ThirdLogin.LoginManagerBase;
import General.ThirdLogin.ThirdLoginListener;
import General.ThirdLogin.ThirdLoginManager;
import General.ThirdLogin.ThirdLoginType;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;

import app.general.lib.R;

import com.tencent.tauth.Tencent;

public class QqProvider extends LoginManagerBase {

    public Tencent tencent;
    public QqLogin qqLogin;

    private String appId;
    private String scope;

    public QqProvider(Activity activity, ThirdLoginListener listener, int resId) {
        super(activity, listener, resId);

        // resId is the default style resource; an attribute missing from the style reads as null.
        TypedArray a = activity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, resId);
        appId = a.getString(R.styleable.ThirdLogin_third_qq_appid);
        scope = a.getString(R.styleable.ThirdLogin_third_qq_scope);

        // Both fields are still null during construction, so these checks always pass here.
        if (tencent == null) {
            tencent = Tencent.createInstance(this.appId, activity.getApplicationContext());
        }

        if (qqLogin == null) {
            qqLogin = new QqLogin(activity, tencent, listener, resId);
        }

    }

    @Override
    public void startLogin() {

        // A live session with no saved login is logged out first, so the check below only reuses a
        // session that also has saved info.
        if (tencent.isSessionValid()) {
            if (!ThirdLoginManager.hasSavedLogin(this.activity)) {
                tencent.logout(this.activity);
            }
        }

        if (tencent.isSessionValid() && ThirdLoginManager.hasSavedLogin(this.activity)) {

            // With no listener, the saved info is not reported and no login is started.
            if (listener != null) {
                listener.onLoginSuccess(ThirdLoginManager.loadLoginInfo(this.activity, ThirdLoginType.QQ.name()));
            }

        } else {

            // Reached when there is no session or no saved login; qqLogin receives the outcome.
            tencent.login(activity, scope, qqLogin);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logout() {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLoginCancel() {

    }
}
