/*
 * Entry point for recharge and normal payments through the registered PaymentChannel
 * implementations. Callers either pass a channel and go straight to startPayment, or let the user
 * pick one in a popup whose buttons start a PaymentThread. startPayment stores the activity and a
 * main-looper handler in shared fields, shows a waiting dialog and starts OrderThread. The channel
 * reports back to a PaymentCallbackWrapper, which polls the server on success and forwards errors
 * and cancellations on the main thread.
 */
package com.melvetra.HunterCommon.Third.Payment;

import android.os.Handler;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Third.Payment.AliPay.AliPayment;
import com.melvetra.HunterCommon.Third.Payment.UnionPay.UnionPayment;
import com.melvetra.HunterCommon.Third.Payment.WeiXinPay.WeiXinPayment;
import com.melvetra.HunterCommon.interfaces.PaymentChannel;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog;

import java.util.ArrayList;

public class PaymentManager {
    public final static String TYPE_RECHARGE = "Recharge";
    public final static String TYPE_NORMAL = "Normal";

    /**
     * Sits between a channel and the caller's callback, keeping the order id to poll and the
     * handler that moves each result onto the main thread.
     */
    class PaymentCallbackWrapper implements ResultCallback {
        final PaymentManager manager = PaymentManager.this;
        final ResultCallback callback;
        final String orderId;
        final Handler handler;
        PaymentCallbackWrapper(ResultCallback callback, String order, Handler handler) {
            this.callback = callback;
            this.orderId = order;
            this.handler = handler;
        }

        @Override
        public void onCompleted(final Object sender) {
            // With no caller callback the wrapper ignores the result, so there is no polling and
            // no waiting dialog.
            if(callback != null) {
                handler.post(new ShowPaymentWaitingRunnable(this));
                //轮询服务器上的交易状态
                new PaymentStatePollThread(this).start();
            }
        }

        @Override
        public void onError(final Object sender) {
            if(callback != null) {
                handler.post(new ForwardErrorRunnable(this, sender));
            }
            // Clears the shared activity after an error or a cancel; the next startPayment call
            // sets it again.
            activity = null;
        }

        @Override
        public void onCancel(final Object sender) {
            if(callback != null) {
                handler.post(new ForwardCancelRunnable(this));
            }
            activity = null;
        }
    }

    /**
     * Created on the first getInstance call and reused after that, so the channel list and shared
     * fields persist across payments.
     */
    static PaymentManager instance = null;
    ArrayList<PaymentChannel> paymentMethods = new ArrayList<>();
    PaymentManager() {
        paymentMethods.add(new AliPayment());
        paymentMethods.add(new UnionPayment());
        paymentMethods.add(new WeiXinPayment());
    }

    public static PaymentManager getInstance() {
        if(instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    /**
     * Android 充值流程
     */
    public void startRecharge(CommonActivity activity, String amount, ResultCallback callback) {
        showPaymentSelector(activity, amount, TYPE_RECHARGE, null, callback);
    }

    public void startRecharge(CommonActivity activity, String amount, ResultCallback callback, PaymentChannel channel) {
        startPayment(activity, amount, TYPE_RECHARGE, null, callback, channel);
    }

    public void startNormalPayment(CommonActivity activity, String subject, ResultCallback callback) {
        showPaymentSelector(activity, null, TYPE_NORMAL, subject, callback);
    }

    public void startNormalPayment(CommonActivity activity, String subject, ResultCallback callback, PaymentChannel channel) {
        startPayment(activity, null, TYPE_NORMAL, subject, callback, channel);
    }

    private void showPaymentSelector(final CommonActivity activity, final String amount, final String type, final String subject, final ResultCallback callback) {
        PopupDialog dlg = new PopupDialog(activity);
        dlg.setTitle(R.string.payment_title);
        dlg.setMessageRes(R.string.payment_type);
        for(PaymentChannel payment : paymentMethods) {
            dlg.addButton(payment.getChannelId(), new PaymentTypeClickListener(this, activity, amount, type, callback, payment), PopupDialog.BUTTON_STYLE_SOFT);
        }
        // Posting through a main-looper handler shows the dialog on the main thread, whichever
        // thread calls this.
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new ShowDialogRunnable(this, dlg));
    }

    /**
     * Shared by all steps of the current payment; a new startPayment call replaces both.
     */
    CommonActivity activity;
    Handler handler;
    final void startPayment(CommonActivity activity, String amount, String type, String subject, ResultCallback callback, PaymentChannel channel) {
        this.activity = activity;
        handler = new Handler(activity.getMainLooper());
        handler.post(new ShowWaitingRunnable(this, activity));

        new OrderThread(this, channel, type, amount, subject, callback, activity).start();
    }

    public PaymentChannel findPaymentByName(String channel) {
        for(PaymentChannel item : paymentMethods) {
            // Exact, case-sensitive match on getChannelName; returns null when no channel matches.
            if(item.getChannelName().compareTo(channel) == 0) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void finalize() {
        paymentMethods.clear();
    }
}
