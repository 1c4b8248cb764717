package General.ThirdLogin.talvevia;

import General.ThirdLogin.ThirdLoginListener;
import General.ThirdLogin.ThirdLoginTask;
import General.ThirdLogin.ThirdLoginType;
import General.TalveVia.TalveViaAccount;
import General.TalveVia.TalveViaListener;

import android.content.Context;

/**
 * Receives TalveVia login callbacks and maps the account onto the shared login info.
 */
public class TalveViaLoginTask extends ThirdLoginTask implements TalveViaListener {

    public TalveViaLoginTask(Context context, ThirdLoginListener listener, int resId) {
        super(context, listener, ThirdLoginType.TalveVia.name(), resId);
    }

    @Override
    public void onSuccess(TalveViaAccount result) {
        // Callbacks that arrive after the task has finished are ignored.
        if (isFinished()) {
            return;
        }
        this.handleResponse(result);
        this.deliverResult();
    }

    @Override
    public void onError(String msg) {
        if (isFinished()) {
            return;
        }
        this.postFailure(msg);
    }

    /**
     * A retry is reported to the listener as a cancel.
     */
    @Override
    public void onRetry() {
        if (isFinished()) {
            return;
        }
        this.postCancel();
    }

    @Override
    public void startAuthorization() {

    }

    /**
     * o must be a TalveViaAccount. Its access token and user id become the token and open id.
     */
    @Override
    public void handleResponse(Object o) {
        TalveViaAccount a = (TalveViaAccount) o;
        this.setTokenAndOpenId(a.getAccessToken(), a.getUserId());
        this.info.nickname = a.getName();
        this.info.iconUrl = a.getIcon();
    }
}
