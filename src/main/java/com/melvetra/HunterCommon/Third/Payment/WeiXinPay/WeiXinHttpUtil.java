/*
 * Sends GET and POST requests for WeChat API URLs through one shared target, and computes
 * lowercase hex SHA-1 strings. Both request helpers go through one private method, which chooses
 * the method by whether a body is given. host and port are static and shared by every caller, so
 * they must be set before the first request. I/O failures and non-200 answers come back as null.
 */
package com.melvetra.HunterCommon.Third.Payment.WeiXinPay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 微信接口的HTTP请求和签名帮助类
 */
public class WeiXinHttpUtil
{
    private static final int TIMEOUT_MS = 30000;

    /** 微信接口主机（api.weixin.qq.com）的请求发往的服务器：设置 weixin_host、weixin_port */
    public static String host;
    public static int port;

    private WeiXinHttpUtil()
    {
    }

    /** GET请求，返回应答内容；失败时为null */
    public static byte[] httpGet(String url)
    {
        return request(url, null);
    }

    /** POST请求，entity按UTF-8发送，返回应答内容；失败时为null */
    public static byte[] httpPost(String url, String entity)
    {
        return request(url, entity);
    }

    private static byte[] request(String url, String entity)
    {
        HttpURLConnection conn = null;
        try {
            // Only a URL that begins with the WeChat API prefix is redirected, to plain HTTP on
            // host and port. Any other URL is opened as given.
            conn = (HttpURLConnection) new URL(url.replace("https://api.weixin.qq.com", "http://" + host + ":" + port)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // A null entity leaves the request a GET. A body turns it into a POST with a JSON
            // content type.
            if (entity != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(entity.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including other 2xx codes, gives null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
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

    /** SHA-1摘要，小写16进制 */
    public static String sha1(String text)
    {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two hex digits, high nibble first. The 0xf mask removes sign
                // extension, so byte 0xAB (-85) gives "ab", and the 20-byte digest gives 40
                // characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text also ends here with null, because its NullPointerException is caught.
            return null;
        }
    }
}
