/*
 * Login task registered under the Twitter type name. Both authorization and response handling have
 * empty bodies, so its own methods never read a response or set login info.
 */
package General.ThirdLogin.twitter;

import General.ThirdLogin.ThirdLoginListener;
import General.ThirdLogin.ThirdLoginTask;
import General.ThirdLogin.ThirdLoginType;

import android.content.Context;

public class TwitterLogin extends ThirdLoginTask implements TwitterListener {

    public TwitterLogin(Context context, ThirdLoginListener listener, int resId) {
        super(context, listener, ThirdLoginType.Twitter.name(), resId);
    }

    @Override
    public void startAuthorization() {

    }

    @Override
    public void handleResponse(Object o) {

    }
}
