/*
 * Sends one form-encoded POST over HTTPS and reads the whole answer into memory. Each call opens
 * its own connection, and the finally block disconnects it whenever it was opened. Every I/O
 * failure returns null instead of bytes, including an HTTP error status that makes getInputStream
 * throw.
 */
package com.melvetra.HunterCommon.Third.Payment.AliPay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 支付宝网关的HTTPS客户端，主机名由DelegatingHostnameVerifier按平台默认规则检查。
 */
class AliPayHttpClient {
    /**
     * Used for both connecting and reading, so a stalled gateway fails after 30 seconds at either
     * step.
     */
    private static final int TIMEOUT_MS = 30000;

    /** POST内容到url，返回应答内容；失败时为null。 */
    byte[] post(String url, String content) {
        HttpsURLConnection conn = null;
        try {
            conn = (HttpsURLConnection) new URL(url).openConnection();
            conn.setHostnameVerifier(new DelegatingHostnameVerifier(this));
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Copies in 4096-byte steps until read returns -1, so an answer of any length is
            // gathered whole.
            for (int n; (n = in.read(chunk)) != -1;) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
