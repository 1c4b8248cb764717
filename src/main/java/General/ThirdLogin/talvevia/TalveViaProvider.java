package General.ThirdLogin.talvevia;

import General.ThirdLogin.LoginManagerBase;
import General.ThirdLogin.ThirdLoginListener;
import General.ThirdLogin.ThirdLoginManager;
import General.ThirdLogin.ThirdLoginType;
import General.TalveVia.TalveViaLogin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;

import app.general.lib.R;

public class TalveViaProvider extends LoginManagerBase {

    public TalveViaLogin client;
    public TalveViaLoginTask talveViaLogin;

    private String appId;
    private String secret;

    /**
     * Reads the TalveVia appid and secret from the ThirdLogin style for resId. The client comes from
     * TalveViaLogin.getInstance, and the task is created once per provider.
     */
    public TalveViaProvider(Activity activity, ThirdLoginListener listener, int resId) {
        super(activity, listener, resId);

        TypedArray a = activity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, resId);
        appId = a.getString(R.styleable.ThirdLogin_third_talvevia_appid);
        secret = a.getString(R.styleable.ThirdLogin_third_talvevia_secret);

        if (client == null) {
            client = TalveViaLogin.getInstance(activity);
        }

        if (talveViaLogin == null) {
            talveViaLogin = new TalveViaLoginTask(activity, listener, resId);
        }
    }

    @Override
    public void startLogin() {

        // The stored info is reported only when both checks hold. Otherwise the TalveVia login
        // screen opens with talveViaLogin as the callback and the configured appid and secret.
        if (client.isAuthExpired() && ThirdLoginManager.hasSavedLogin(this.activity))
        {
            if (listener != null) {
                listener.onLoginSuccess(ThirdLoginManager.loadLoginInfo(this.activity, ThirdLoginType.TalveVia.name()));
            }
        }
        else{
            client.showLogin(activity, talveViaLogin,appId,secret);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void logout() {
        // Releases the client, and does nothing when it is null.
        if (client != null)
        {
            client.release();
        }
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
