/*
 * Runs a WeChat Pay payment in a short-lived Activity. pay decrypts the app secret, app key and
 * partner key, passes them with the order content as intent extras and stores the callback
 * statically. onCreate reads the extras back and starts two background steps in order:
 * AccessTokenTask gets an access token with the app secret, then PrepayIdTask posts a signed order
 * JSON for a prepay id, after which sendPayRequest signs a PayReq and hands it to the WeChat API.
 * The outcome arrives in onNewIntent as an errCode extra and is mapped to the callback before the
 * Activity finishes.
 */
package com.melvetra.HunterCommon.Third.Payment.WeiXinPay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.interfaces.PaymentChannel;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.util.TripleDesCipher;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import th.ellazo.service2.dto.SubmitPaymentDto;

public class WeiXinPayment extends Activity implements PaymentChannel {
	private String appSecret;
	private String appKey;
	private String partnerKey;
	private String content;
    private IWXAPI wxApi;
    /**
     * timestamp and nonceStr are written by buildOrderJson on the background thread and read again
     * by sendPayRequest, so the PayReq reuses the nonce and timestamp of the prepay order;
     * sendPayRequest must not run before buildOrderJson.
     */
    private long timestamp;
    private String nonceStr;
    private String packageValue;
    /**
     * Static like UnionPayment's, so the instance pay is called on and the launched Activity share
     * it; onDestroy clears it.
     */
    private static ResultCallback callback = null;
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        appSecret = getIntent().getStringExtra("appsecret");
        appKey = getIntent().getStringExtra("appkey");
        partnerKey = getIntent().getStringExtra("partnerkey");        
        content = getIntent().getStringExtra("content");
        
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        

        // Starts the chain; each task continues to the next step only when its result code is
        // ERR_OK.
        new AccessTokenTask().execute();
    }

    /**
     * 32 hex characters: the MD5 of 16 fresh random bytes, or null if hashing fails.
     */
    private String createNonceStr() {
    	SecureRandom rnd = new SecureRandom();
    	byte[] seed = new byte[16];
    	rnd.nextBytes(seed);
    	return Md5Util.md5Hex(seed);
    }
    
    /**
     * Whole seconds since the epoch; the millisecond part is truncated.
     */
    private long currentTimestamp() {
    	return System.currentTimeMillis() / 1000;
    }
    
    /**
     * For example, at timestamp 1400000000 this gives traceuser_1400000000.
     */
    private String createTraceId() {
    	return "traceuser_" + currentTimestamp();
    }    
    
    /**
     * Joins the pairs as name=value separated by &, in list order with no sorting or escaping, and
     * returns the SHA-1 of that text from WeiXinHttpUtil; for [(a,1),(b,2)] it hashes a=1&b=2.
     * Callers therefore add pairs in alphabetical order of name. The list must hold at least one
     * pair, since the last pair is read outside the loop.
     */
    private String buildSign(List<NameValuePair> signParams) {
    	StringBuilder sb = new StringBuilder();
    	int i = 0;
    	for(; i < signParams.size() - 1; i++) {    		
            sb.append(signParams.get(i).getName());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append("&");    		
    	}
        sb.append(signParams.get(i).getName());
        sb.append('=');
        sb.append(signParams.get(i).getValue());
        return WeiXinHttpUtil.sha1(sb.toString());
    }
    
    /**
     * Builds the order JSON for the prepay request and, as a side effect, stores nonceStr,
     * packageValue and timestamp for later use; any exception makes it return null.
     */
    private String buildOrderJson(){
    	JSONObject json = new JSONObject();
		try{
			json.put("appid", "YOUR_WEIXIN_APP_ID");
			String traceId = createTraceId();
			json.put("traceid", traceId);
			nonceStr = createNonceStr();
			json.put("noncestr", nonceStr);
			packageValue = content;
			json.put("package", packageValue);
			timestamp = currentTimestamp();
			json.put("timestamp", timestamp);
			

			// The signature covers appkey, which is not itself put in the JSON; timestamp is
			// signed as its decimal string, the same number sent as the JSON timestamp.
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();				
	        signParams.add(new BasicNameValuePair("appid", "YOUR_WEIXIN_APP_ID"));
	        signParams.add(new BasicNameValuePair("appkey", appKey));
	        signParams.add(new BasicNameValuePair("noncestr", nonceStr));
	        signParams.add(new BasicNameValuePair("package", packageValue));
	        signParams.add(new BasicNameValuePair("timestamp", String.valueOf(timestamp)));
	        signParams.add(new BasicNameValuePair("traceid", traceId));
			
	        String sign = buildSign(signParams);
			json.put("app_signature", sign);
			json.put("sign_method", "sha1");
		}catch(Exception e){
			return null;
		}
        return json.toString();
    }
    
    /**
     * Signs and sends the final PayReq: the prepay id comes from the server reply, while nonce and
     * timestamp are those saved by buildOrderJson; the package value is the fixed Sign=WXPay in
     * both the request and the signed pairs.
     */
    private void sendPayRequest(PrepayIdResult result) {
    	PayReq req = new PayReq();
    	req.appId = "YOUR_WEIXIN_APP_ID";
        req.partnerId = "YOUR_WEIXIN_PARTNER_ID";
        req.prepayId = result.prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = String.valueOf(timestamp);
        req.packageValue = "Sign=WXPay";

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();				
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("appkey", appKey));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", "Sign=WXPay"));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = buildSign(signParams);

        wxApi.sendReq(req);
    }
    
	/**
	 * Decrypted keys and the order content travel to the new Activity as extras; if a decryption
	 * throws, the extras after it are not set, yet the Activity still starts and the callback is
	 * still stored.
	 */
	@Override
	public void pay(Activity activity, SubmitPaymentDto order, ResultCallback callback) {
		Intent intent = new Intent();
		try {
			intent.putExtra("appsecret", TripleDesCipher.decrypt(order.appsecret));
			intent.putExtra("appkey", TripleDesCipher.decrypt(order.appkey));
			intent.putExtra("partnerkey", TripleDesCipher.decrypt(order.partnerkey));
			intent.putExtra("content", order.content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setClass(activity, WeiXinPayment.class);
		activity.startActivity(intent);
		WeiXinPayment.callback = callback;
	}

	@Override
	public int getChannelId() {
		return R.string.payment_name_weixinpay;
	}

	@Override
	public String getChannelName() {
		return SubmitPaymentDto.PaymentType.WeChatPay;
	}
	
    /**
     * ERR_OK means the reply held the expected field, ERR_HTTP an empty or missing reply, ERR_JSON
     * a reply that could not be parsed or reported an error, ERR_OTHER not yet filled.
     */
    private enum ResultCode {
        ERR_OK, ERR_HTTP, ERR_JSON, ERR_OTHER
    }

    private static class AccessTokenResult {

        private static final String TAG = "MicroMsg.SDKSample.PayActivity.GetAccessTokenResult";

        public ResultCode resultCode;
        public int errCode;
        public String errMsg;
        public String accessToken;
        public int expiresIn;

        public AccessTokenResult() {
            resultCode = ResultCode.ERR_OTHER;
        }

        /**
         * A reply with access_token gives ERR_OK only if expires_in is also an int;
         * {"access_token":"t"} alone throws on getInt and ends as ERR_JSON. Without access_token,
         * errcode and errmsg are read and the result is ERR_JSON.
         */
        public void parseFrom(String content) {
            if (content == null || content.length() <= 0) {
                Log.e(TAG, "parseFrom fail, content is null");
                resultCode = ResultCode.ERR_JSON;
                return;
            }

            try {
                JSONObject json = new JSONObject(content);
                if (json.has("access_token")) { // success case
                    accessToken = json.getString("access_token");
                    expiresIn = json.getInt("expires_in");
                    resultCode = ResultCode.ERR_OK;
                } else {
                    errCode = json.getInt("errcode");
                    errMsg = json.getString("errmsg");
                    resultCode = ResultCode.ERR_JSON;
                }
            } catch (Exception e) {               
    			resultCode = ResultCode.ERR_JSON;
            }
        }
    }

    private static class PrepayIdResult {

        private static final String TAG = "MicroMsg.SDKSample.PayActivity.GetPrepayIdResult";

        public ResultCode resultCode;
        public int errCode;
        public String errMsg;
        public String prepayId;

        public PrepayIdResult() {
            resultCode = ResultCode.ERR_OTHER;
        }

        /**
         * Unlike the token parser, errcode and errmsg are read in both branches, so a reply must
         * carry them too: {"prepayid":"p"} alone throws on getInt and ends as ERR_JSON even though
         * prepayId was set.
         */
        public void parseFrom(String content) {
            if (content == null || content.length() <= 0) {
                Log.e(TAG, "parseFrom fail, content is null");
                resultCode = ResultCode.ERR_JSON;
                return;
            }

            try {
                JSONObject json = new JSONObject(content);
                if (json.has("prepayid")) { // success case
                    prepayId = json.getString("prepayid");
                    resultCode = ResultCode.ERR_OK;
                } else {
                    resultCode = ResultCode.ERR_JSON;
                }
                errCode = json.getInt("errcode");
                errMsg = json.getString("errmsg");
            } catch (Exception e) {   
    			resultCode = ResultCode.ERR_JSON;
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground's network call;
     * the dialog is shown before the request and dismissed when the result arrives.
     */
    private class AccessTokenTask extends AsyncTask<Void, Void, AccessTokenResult> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(WeiXinPayment.this, getString(R.string.app_tip),
                    getString(R.string.getting_access_token));
        }

        @Override
        protected void onPostExecute(AccessTokenResult result) {
           handleAccessTokenResult(result);
        }

        protected void handleAccessTokenResult(AccessTokenResult result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result.resultCode == ResultCode.ERR_OK) {
                new PrepayIdTask(result.accessToken).execute();
            
			}

        }

        @Override
        protected AccessTokenResult doInBackground(Void... params) {
        	AccessTokenResult result = new AccessTokenResult();
            String url = String.format("https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s", "YOUR_WEIXIN_APP_ID", WeiXinPayment.this.appSecret);
            byte[] data = WeiXinHttpUtil.httpGet(url);
            // A null or empty body is ERR_HTTP, kept apart from ERR_JSON, which marks a body that
            // fails to parse.
            if(data == null || data.length == 0) {
            	result.resultCode = ResultCode.ERR_HTTP;
            }  else
            	result.parseFrom(new String(data));
            return result;
        }
    }

    private class PrepayIdTask extends AsyncTask<Void, Void, PrepayIdResult> {
        private ProgressDialog progressDialog;
        private String accessToken;

        public PrepayIdTask(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(WeiXinPayment.this, getString(R.string.app_tip),
                    getString(R.string.getting_prepayid));
        }

        @Override
        protected void onPostExecute(PrepayIdResult result) {
            handlePrepayIdResult(result);
        }

        protected void handlePrepayIdResult(PrepayIdResult result) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result.resultCode == ResultCode.ERR_OK) {
            	sendPayRequest(result);
            
			}

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected PrepayIdResult doInBackground(Void... params) {
            String url = String.format("https://api.weixin.qq.com/pay/genprepay?access_token=%s", accessToken);
            // buildOrderJson runs here on the worker thread; AsyncTask delivers onPostExecute
            // after doInBackground finishes, so sendPayRequest then sees the nonce and timestamp
            // it stored.
            String entity = buildOrderJson();
            PrepayIdResult result = new PrepayIdResult();
            
            byte[] buf = WeiXinHttpUtil.httpPost(url, entity);
            if (buf == null || buf.length == 0) {
            	result.resultCode = ResultCode.ERR_HTTP;
            } else
            	result.parseFrom(new String(buf));
            return result;
        }
    }

	@Override
	public void onNewIntent(Intent intent) {
        // errCode defaults to -1 when the extra is missing, which is reported as an error; -2 maps
        // to onCancel and 0 to onCompleted. Unlike UnionPayment, the callback runs before finish.
        int response = intent.getIntExtra("errCode", -1);
        
	    // 回调支付结果
	    if (callback != null) {
	    	if(response == -2)
	    		callback.onCancel(null);
	    	else if(response == 0)
	    		callback.onCompleted(null);
	    	else
	    		callback.onError(null);
	     }
	     

         
         finish();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Clears the static callback so a later result cannot reach the finished payment's caller.
	    callback = null;
	}
}
