/*
 * Handles the QQ login callbacks for one login attempt and, when progress is enabled, fetches the
 * user profile before reporting. On login completion it stores the access token and open id from
 * the Tencent instance. If progress is enabled, it shows progress and requests user info through
 * listener2, whose callbacks hide progress, parse the profile with handleResponse and deliver the
 * result. Login errors and cancels go straight to postFailure and postCancel. Each login callback
 * returns at once when isFinished is true.
 */
package General.ThirdLogin.qq;

import General.ThirdLogin.ThirdLoginListener;
import General.ThirdLogin.ThirdLoginTask;
import General.ThirdLogin.ThirdLoginType;

import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLogin extends ThirdLoginTask implements IUiListener {

    private Tencent tencent;
    private UserInfo userInfo;

    /**
     * Separate callback for the user-info request, so profile responses go to handleResponse
     * instead of re-entering this class's login callbacks.
     */
    IUiListener listener2 = new QqListener(this);

    public QqLogin(Context context, Tencent tencent, ThirdLoginListener listener, int resId) {
        super(context, listener, ThirdLoginType.QQ.name(), resId);
        this.tencent = tencent;
    }

    @Override
    public void onComplete(Object o) {
        if (isFinished()) {
            return;
        }

        this.setTokenAndOpenId(tencent.getAccessToken(), tencent.getOpenId());

        if (this.isProgressEnabled()) {
            this.showProgress();
            this.startAuthorization();
        } else {
            this.deliverResult();
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (isFinished()) {
            return;
        }

        this.postFailure(uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        if (isFinished()) {
            return;
        }

        this.postCancel();
    }

    @Override
    public void startAuthorization() {

        // Without a Tencent instance or a valid session, no profile is requested and the result is
        // delivered with only the token and open id set here.
        if (tencent != null && tencent.isSessionValid()) {
            // Built on the first authorization and reused by later ones.
            if (userInfo == null) {
                userInfo = new UserInfo(context, tencent.getQQToken());
            }

            userInfo.getUserInfo(listener2);
        } else {
            this.deliverResult();
        }
    }

    @Override
    public void handleResponse(Object o) {
        try {
            // A payload that is not a JSONObject, or a getString that throws, stops parsing at
            // that point and keeps any fields already set.
            JSONObject object = (JSONObject) o;
            if (object.has("nickname")) {
                this.info.nickname = object.getString("nickname");
            }
            if (object.has("figureurl")) {
                this.info.iconUrl = object.getString("figureurl_qq_2");
            }
            if (object.has("gender")) {
                String gender = object.getString("gender");
                // Only this exact gender value maps to 1; any other value maps to 2, and a missing
                // gender key leaves sex unchanged.
                if (gender != null && gender.equals("男")) {
                    this.info.sex = 1;
                } else {
                    this.info.sex = 2;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
