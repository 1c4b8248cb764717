/*
 * Runs a UnionPay payment in a short-lived Activity: pay stores the callback statically and starts
 * this Activity with the order text, onCreate passes it to the UnionPay plugin, and the reply
 * arrives through onActivityResult or onNewIntent. The reply XML is parsed into a
 * UnionPayResponse, the Activity finishes, and the callback hears completed, error or cancel.
 */
package com.melvetra.HunterCommon.Third.Payment.UnionPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.interfaces.PaymentChannel;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.unionpay.upomp.lthj.util.PluginHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

import th.ellazo.service2.dto.SubmitPaymentDto;

public class UnionPayment extends Activity implements PaymentChannel {
    private static final String TYPE_NAME = "UnionPay";
    /**
     * Static so the instance pay is called on and the Activity instance Android creates share it;
     * pay sets it, a later pay replaces it, and onDestroy clears it.
     */
    private static ResultCallback callback = null;

    /**
     * onActivityResult forwards a result only when its request code equals this value; the result
     * code is not checked.
     */
    public static final int REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // The order text placed by pay; it must be present, since getBytes is called on it
        // directly.
        String order = intent.getStringExtra("order");
        Bundle bundle1 = new Bundle();
        try {
            bundle1.putByteArray(UnionPayConstants.PARAM_XML, order.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle1.putString(UnionPayConstants.ACTION_CMD, UnionPayConstants.CMD_PAY_PLUGIN);
        // The plugin gets the order as UTF-8 XML bytes under PARAM_XML with the pay command under
        // ACTION_CMD; parseResultIntent later reads the reply from the same PARAM_XML key.
        PluginHelper.LaunchPlugin(this, bundle1);
    }

    /**
     * Null when the intent or its extras are missing, otherwise whatever parseResultXml returns
     * for the PARAM_XML bytes, which is also null when that key is absent.
     */
    public static UnionPayResponse parseResultIntent(Intent intent)
    {
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null)
                return parseResultXml(bundle.getByteArray(UnionPayConstants.PARAM_XML));
        }
        return null;
    }

    /**
     * Returns null for null data or on any parse error, including a non-numeric respCode, so a
     * half-filled response is never returned; tags are matched by name alone at any depth, unknown
     * tags are skipped and a repeated tag overwrites the earlier value.
     */
    public static UnionPayResponse parseResultXml(byte data[])
    {
        if(data != null)
        {
            InputStreamReader reader;
            try {
                reader = new InputStreamReader(new ByteArrayInputStream(data), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                return null;
            }
            UnionPayResponse upr = new UnionPayResponse();
            XmlPullParser parser = Xml.newPullParser();
            try
            {
                parser.setInput(reader);
                // 1 = XmlPullParser.END_DOCUMENT
                for(int i = parser.getEventType(); i != 1; i = parser.next())
                    switch(i)
                    {
                        case 2: // XmlPullParser.START_TAG
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag, so the loop's next() resumes after it; it throws if the
                            // element contains child elements, which makes the whole parse return
                            // null.
                            if("application".compareToIgnoreCase(parser.getName()) == 0)
                                upr.application = parser.nextText();
                            else
                            if("merchantId".compareToIgnoreCase(parser.getName()) == 0)
                                upr.merchantId = parser.nextText();
                            else
                            if("merchantOrderId".compareToIgnoreCase(parser.getName()) == 0)
                                upr.merchantOrderId = parser.nextText();
                            else
                            if("merchantOrderTime".compareToIgnoreCase(parser.getName()) == 0)
                                upr.merchantOrderTime = parser.nextText();
                            else
                            if("merchantOrderAmt".compareToIgnoreCase(parser.getName()) == 0)
                                upr.merchantOrderAmt = parser.nextText();
                            else
                            if("sign".compareToIgnoreCase(parser.getName()) == 0)
                                upr.sign = parser.nextText();
                            else
                            if("respCode".compareToIgnoreCase(parser.getName()) == 0)
                                upr.respCode = Integer.parseInt(parser.nextText());
                            else
                            if("respDesc".compareToIgnoreCase(parser.getName()) == 0)
                                upr.respDesc = parser.nextText();
                            break;
                    }

                return upr;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return null;
        } else
        {
            return null;
        }
    }

	@Override
	public void pay(Activity activity, SubmitPaymentDto order, ResultCallback callback) {
		Intent intent = new Intent();
		intent.putExtra("order", order.content);
		intent.setClass(activity, UnionPayment.class);
		activity.startActivity(intent);
		UnionPayment.callback = callback;
	}

	@Override
	public int getChannelId() {
		return R.string.payment_name_unionpay;
	}

	@Override
	public String getChannelName() {
		return SubmitPaymentDto.PaymentType.UnionPay;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE) {
            onNewIntent(data);
        }
    }

	@Override
	public void onNewIntent(Intent intent) {
		 // finish is called before the callback, so the Activity closes whatever the outcome. A
		 // respCode of 3 gives onError with respDesc, or null if absent; respCode 0 with
		 // merchantOrderId set gives onCompleted; a null response or respCode 0 without
		 // merchantOrderId gives onCancel.
		 UnionPayResponse response = UnionPayment.parseResultIntent(intent);
       
         finish();

	     // 回调支付结果
	     if (callback != null)  {
	    	 if(response != null && (response.merchantOrderId != null || response.respCode != 0)) {
	    		 if(response.respCode != 0) {
		        	 if(response.respDesc != null) 
		        		 callback.onError(response.respDesc);
		        	 else
		        		 callback.onError(null);
	    		 } else
	    			 callback.onCompleted(null);
	    	 } else 
	    		 callback.onCancel(null);
         }
	}
	
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing the static field stops the finished payment's callback from being kept or
        // reached by a later result.
        callback = null;
    }
}
