/*
 * Keys, command names and package names for exchanging bundles with the UnionPay plugin, plus
 * merchant settings fixed once when the class loads. The static block picks the test or live
 * merchant id and package names from isTestMode, then copies two of them into final fields.
 */
package com.melvetra.HunterCommon.Third.Payment.UnionPay;

public class UnionPayConstants
{

    public static final String CMD_PAY_PLUGIN = "cmd_pay_plugin";
    public static final String CMD_USER_PLUGIN = "cmd_user_plugin";
    public static final String CMD_STOP_PLUGIN = "cmd_stop_plugin";
    public static final String ACTION_PARAM_ORDER = "action_param_order";
    public static final String ACTION_PARAM_NET = "action_param_net";
    public static final String PARAM_MERCHANT_PACKAGE_NAME = "merchantPackageName";
    public static final String PARAM_XML = "xml";
    public static final String ACTION_CMD = "action_cmd";
    public static final String UNION_PAY_MAIN_ACTIVITY = "com.unionpay.upomp.lthj.plugin.ui.MainActivity";
    /**
     * Read only by the static block, which runs once at class load; changing it afterwards leaves
     * merchantId and the package fields as they were.
     */
    public static boolean isTestMode = false;
    public static String certFileName = "merchant.cer";
    public static String payUrl = "http://mobilepay.unionpaysecure.com/qzjy/MerOrderAction/deal.action";
    public static String merchantId;
    public static String pluginPackage;
    public static String merchantPackage;
    public static String merchantAppPackage;
    static String actionCmdSuffix;
    public static final String merchantIdValue;
    public static final String merchantAppPackageValue;
    public static String extraKey;

    public UnionPayConstants()
    {
    }

    static 
    {
        // Field initializers run before this block in textual order, so isTestMode is already
        // false here and the live branch is taken.
        if(isTestMode)
        {
            merchantId = "898000000000002";
            pluginPackage = "com.unionpay.upomp.lthj.android.appstock.plugin.test";
            merchantPackage = "com.unionpay.upomp.lthj.android.appstock.merchant.test";
            merchantAppPackage = "com.lthj.merchant.test";
        } else
        {
            merchantId = "YOUR_UNIONPAY_MERCHANT_ID";
            pluginPackage = "com.unionpay.upomp.lthj.android.appstock.plugin";
            merchantPackage = "com.unionpay.upomp.lthj.android.appstock.merchant";
            merchantAppPackage = "com.lthj.merchant";
        }
        actionCmdSuffix = "ction_cmd";
        // These final copies keep the load-time values even if the public merchantId or
        // merchantAppPackage field is reassigned later.
        merchantIdValue = merchantId;
        merchantAppPackageValue = merchantAppPackage;
    }
}
