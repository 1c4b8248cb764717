/*
 * Reads the Twitter appid and secret from the ThirdLogin style resolved through resId and creates
 * a TwitterLogin task. Every provider hook, including startLogin, logout and onActivityResult, has
 * an empty body, so starting a login here does nothing, and the stub field is never assigned.
 */
package General.ThirdLogin.twitter;

import General.ThirdLogin.LoginManagerBase;
import General.ThirdLogin.ThirdLoginListener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;

import app.general.lib.R;

public class TwitterProvider extends LoginManagerBase {

    public LoginStub stub;
    public TwitterLogin twitterLogin;

    private String appId;
    private String secret;

    public TwitterProvider(final Activity activity, ThirdLoginListener listener, int resId) {
        super(activity, listener, resId);

        TypedArray a = activity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin, resId);
        appId = a.getString(R.styleable.ThirdLogin_third_twitter_appid);
        secret = a.getString(R.styleable.ThirdLogin_third_twitter_secret);

        // twitterLogin is still null at this point in construction, so a task is always created.
        if (twitterLogin == null) {
            twitterLogin = new TwitterLogin(activity, listener, resId);
        }

    }

    @Override
    public void startLogin() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
