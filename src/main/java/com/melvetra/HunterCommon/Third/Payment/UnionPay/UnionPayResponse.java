/*
 * Plain holder for one UnionPay plugin result, filled tag by tag by UnionPayment.parseResultXml;
 * every string starts null and respCode starts at 0, which onNewIntent treats as success only when
 * merchantOrderId is set.
 */
package com.melvetra.HunterCommon.Third.Payment.UnionPay;

public class UnionPayResponse
{
    public String application;
    public String merchantId;
    public String merchantOrderId;
    public String merchantOrderTime;
    public int respCode;
    public String respDesc;
    public String sign;
    public String merchantOrderAmt;

    public UnionPayResponse()
    {
        application = null;
        merchantId = null;
        merchantOrderId = null;
        merchantOrderTime = null;
        respCode = 0;
        respDesc = null;
        sign = null;
        merchantOrderAmt = null;
    }
}
