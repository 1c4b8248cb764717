/*
 * Passes a server-signed order string to the Alipay SDK on a new background thread. It then
 * chooses one of three callback methods by the status parsed out of the SDK's answer text. Every
 * case gets the full answer text. The callbacks run on that background thread, not on the UI
 * thread.
 */
package com.melvetra.HunterCommon.Third.Payment.AliPay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.interfaces.PaymentChannel;
import com.melvetra.HunterCommon.interfaces.ResultCallback;

import th.ellazo.service2.dto.SubmitPaymentDto;

/**
 * 支付宝支付：把服务器签好的订单（order.content）交给支付宝，
 * resultStatus为9000时完成，6001时取消，其余为错误。
 */
public class AliPayment implements PaymentChannel {
    private static final String TYPE_NAME = "AliPay";
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCEL = "6001";

    @Override
    public int getChannelId() {
        return R.string.payment_name_alipay;
    }

    @Override
    public String getChannelName() {
        return TYPE_NAME;
    }

    @Override
    public void pay(final Activity activity, final SubmitPaymentDto order, final ResultCallback callback) {
        // PayTask.pay会阻塞，放在工作线程
        new Thread() {
            @Override
            public void run() {
                // Blocks until the user leaves the Alipay screen. It runs even when callback is
                // null, and its answer is then dropped.
                String result = new PayTask(activity).pay(order.content);
                String status = getResultStatus(result);
                if (callback == null) {
                    return;
                }
                if (STATUS_SUCCESS.equals(status)) {
                    callback.onCompleted(result);
                } else if (STATUS_CANCEL.equals(status)) {
                    callback.onCancel(result);
                } else {
                    callback.onError(result);
                }
            }
        }.start();
    }

    /** 从"resultStatus={9000};memo={...};result={...}"取出resultStatus的值，没有时为null。 */
    static String getResultStatus(String result) {
        if (result == null) {
            return null;
        }
        // Splits on ";" and tests each part for the braced form. For example
        // "resultStatus={6001};memo={}" gives the part "resultStatus={6001}", and the value "6001"
        // is cut from between the opening brace and the last character.
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        // A missing or malformed status ends here, and pay treats null as an error.
        return null;
    }
}
