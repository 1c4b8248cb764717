/*
 * Relays the callbacks of the QQ user-info request to its QqLogin. Every outcome hides the
 * progress indicator and then delivers the result; only a completed request first passes its
 * payload to handleResponse.
 */
package General.ThirdLogin.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqListener implements IUiListener {
    final QqLogin owner;

    QqListener(QqLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onError(UiError uiError) {
        owner.hideProgress();

        owner.deliverResult();
    }

    @Override
    public void onComplete(Object o) {
        owner.hideProgress();

        owner.handleResponse(o);

        owner.deliverResult();
    }

    @Override
    public void onCancel() {
        owner.hideProgress();

        owner.deliverResult();
    }
}
