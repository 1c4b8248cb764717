/*
 * Turns Facebook login callbacks into ThirdLoginTask results. FacebookManager calls onUserInfo,
 * onError or onCancel. Each one does nothing once isFinished() is true; otherwise it hides
 * progress and reports the outcome. handleResponse fills info from the GraphUser before
 * deliverResult sends it.
 */
package General.ThirdLogin.facebook;

import General.ThirdLogin.ThirdLoginListener;
import General.ThirdLogin.ThirdLoginTask;
import General.ThirdLogin.ThirdLoginType;

import android.content.Context;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin extends ThirdLoginTask implements FacebookManager.LoginCallback {

    public FacebookLogin(Context context, ThirdLoginListener listener, int defStyle) {
        super(context, listener, ThirdLoginType.FaceBook.name(), defStyle);
    }

    @Override
    public void startAuthorization() {

    }

    /**
     * The same value from user.a() is stored as both token and open id. sex becomes 2 for the
     * gender female and 1 for any other gender. That includes an unreadable gender, which leaves
     * the string empty. Without a gender key, sex is left unchanged.
     */
    @Override
    public void handleResponse(Object response) {
        GraphUser user = (GraphUser) response;
        setTokenAndOpenId(user.a(), user.a());
        info.nickname = user.b();

        String gender = "";
        JSONObject json = user.i();
        if (json != null && !json.isNull("gender")) {
            try {
                gender = json.getString("gender");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (gender != null && gender.equals("female")) {
                info.sex = 2;
            }
            else{
                info.sex = 1;
            }
        }
    }

    @Override
    public void onError(String err) {
        if (!isFinished()) {
            hideProgress();
            postFailure(err);
        }
    }

    @Override
    public void onCancel() {
        if (!isFinished()) {
            hideProgress();
            postCancel();
        }
    }

    @Override
    public void onUserInfo(GraphUser user) {
        if (!isFinished()) {
            hideProgress();
            handleResponse(user);
            deliverResult();
        }
    }
}
