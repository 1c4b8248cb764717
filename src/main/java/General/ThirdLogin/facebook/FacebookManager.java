/*
 * Wraps the Facebook SDK session and login button for one activity. A UiLifecycleHelper is built
 * with a status callback that routes session changes to onSessionStateChanged, which only logs.
 * The lifecycle and activity result methods pass through to that helper and the current session.
 * login creates a LoginButton if none exists, registers a FacebookUserInfoCallback around the
 * caller's LoginCallback, then calls j() on the button. After delivering a user, that callback
 * clears loginButton, so the next login builds a fresh button.
 */
package General.ThirdLogin.facebook;

import General.util.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class FacebookManager {

    private Activity activity;
    private UiLifecycleHelper uiHelper;
    LoginButton loginButton; //obtain userinfo

    private final List<String> permissions = Arrays.asList("user_status");
    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * helper is created with it.
     */
    private Session.StatusCallback statusCallback = new FacebookSessionCallback(this);

    /**
     * Logs one Base64 SHA digest per signing signature, tagged with the package name. A missing
     * package or digest algorithm is silently ignored.
     */
    public static void printKeyHash(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d(packageName, "=========>keyHash: " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }

    public FacebookManager(Activity act, String appid, String secrit) {
        activity = act;
        uiHelper = new UiLifecycleHelper(act, statusCallback);
        // Hands the launching intent's extras to the helper; the activity must already have an
        // intent here.
        uiHelper.a(act.getIntent().getExtras());
    }

    void onSessionStateChanged(Session session, SessionState state, Exception e) {
        if (state.a()) {
            LogUtils.debugLog(FacebookManager.class, "Logged in...");
        } else if (state.b()) {
            LogUtils.debugLog(FacebookManager.class, "Logged out...");
        }
    }

    public void onDestroy() {
        LogUtils.debugLog(FacebookManager.class, "onDestroy...");
        if (uiHelper != null) {
            uiHelper.d();
        }
    }

    /**
     * Re-attaches an existing button. Then, if the current session passes b() or c(), it reports
     * that session's d() state to onSessionStateChanged before resuming the helper.
     */
    public void onResume() {
        LogUtils.debugLog(FacebookManager.class, "onResume...");
        if (loginButton != null) {
            loginButton.onAttachedToWindow();
        }
        if (uiHelper != null) {
            Session session = Session.n();
            if (session != null && (session.b() || session.c())) {
                onSessionStateChanged(session, session.d(), null);
            }
            uiHelper.a();
        }
    }

    public void onPause() {
        LogUtils.debugLog(FacebookManager.class, "onPause...");
        if (uiHelper != null) {
            uiHelper.b();
        }
    }

    /**
     * The current session receives the result before the helper does. Nothing is forwarded once
     * the helper is null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uiHelper != null) {
            Session.n().a(activity, requestCode, resultCode, data);
            uiHelper.a(requestCode, resultCode, data);
        }
    }

    public void showLoginButton() {
        if (loginButton == null) {
            loginButton = new LoginButton(activity);
        }
        loginButton.k();
    }

    /**
     * The button is created from the activity alone and is never added to a layout here. A
     * repeated call reuses it and registers a new callback wrapping this loginCallback.
     */
    public void login(final LoginCallback loginCallback) {
        if (loginButton == null) {
            loginButton = new LoginButton(activity);
        }

        loginButton.a(new FacebookUserInfoCallback(this, loginCallback));
        loginButton.j();
    }

    /**
     * Implemented by FacebookLogin, which turns each call into a success, failure or cancel
     * result.
     */
    public interface LoginCallback {
        void onError(String err);
        void onCancel();
        void onUserInfo(GraphUser user);
    }
}
