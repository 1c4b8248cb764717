/*
 * Builds and runs HTTP requests in three ways: executeGet and executePost return an Apache
 * HttpClient response, and openConnection returns an unconnected HttpURLConnection. Each reads
 * NetworkUtils.getHttpMode and, for modes 1 and 4, routes through the system's default proxy host
 * and port. The two Apache methods send only plain HTTP through that proxy and take their HTTPS
 * client from HttpClientFactory. All three use 90000 ms connect and read timeouts.
 */
package General.net;

import General.util.NetworkUtils;
import General.util.LogUtils;

import android.content.Context;
import android.net.Proxy;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpVersion;

public class HttpUtils {
    public static org.apache.http.HttpResponse executeGet(Context context, String url) throws IOException {
         String myurl_final = url;
         // Modes 1 and 4 match HTTP_MODE_PROXY and HTTP_MODE_PROXY_ALT in ByteArrayUtils.
         int httpmode = NetworkUtils.getHttpMode(context);

         LogUtils.debugLog(HttpUtils.class, "httpmode:" + httpmode);
         LogUtils.debugLog(HttpUtils.class, "myurl_final:" + myurl_final);
         // Parsed only to read the host for the X-Online-Host header; an invalid URL throws
         // MalformedURLException here, before any client is built.
         URL parsed = new URL(url);
         org.apache.http.client.methods.HttpGet httpGet = new org.apache.http.client.methods.HttpGet(myurl_final);
         httpGet.addHeader("Accept-Encoding", "gzip,deflate,sdch");
         httpGet.addHeader("Accept", "*/*");
         httpGet.addHeader("X-Online-Host", parsed.getHost());

         org.apache.http.client.HttpClient client = null;

        if (myurl_final.toLowerCase().indexOf("https://") == -1) {
            if (httpmode == 1
                    || httpmode == 4) {
                String proxyHost = Proxy.getDefaultHost();
                int proxyPort = Proxy.getDefaultPort();
                org.apache.http.HttpHost proxy = new org.apache.http.HttpHost(
                        proxyHost, proxyPort);

                org.apache.http.params.HttpParams httpParams = new org.apache.http.params.BasicHttpParams();

                // This is the Apache parameter name for a route's default proxy, so every request
                // from this client goes through proxyHost:proxyPort.
                httpParams.setParameter("http.route.default-proxy", proxy);
                client = new org.apache.http.impl.client.DefaultHttpClient(httpParams);
            } else {
                client = new org.apache.http.impl.client.DefaultHttpClient();
            }
        } else {
            client = HttpClientFactory.createHttpClient(context);
        }

        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(client.getParams(), 90000);
        org.apache.http.params.HttpConnectionParams.setSoTimeout(client.getParams(), 90000);
        // Redirects are turned off, so a 3xx response reaches the caller unchanged.
        org.apache.http.client.params.HttpClientParams.setRedirecting(client.getParams(), false);

        return client.execute(httpGet);
    }

    public static org.apache.http.HttpResponse executePost(Context context, String url, Map<String, File> params) throws IOException {

        url = url.replace("?&", "?");

         if (params == null) {
            LogUtils.debugLog(HttpUtils.class, "meth get");
            return executeGet(context, url);
        }

         String[] p = null;
        // Everything after the first "?" is split on "&", and the URL is cut back to the part
        // before it, so the POST target carries no query string.
        int pp = url.indexOf("?");
        if (pp != -1) {
            String tmp = url.substring(pp + 1);
            url = url.substring(0, pp);
            p = tmp.split("&");
        }

        int httpmode = NetworkUtils.getHttpMode(context);

        LogUtils.debugLog(HttpUtils.class, "httpmode:" + httpmode);
        LogUtils.debugLog(HttpUtils.class, "myurl_final:" + url);
        URL parsed = new URL(url);
        org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(url);
        httpPost.addHeader("Accept", "*/*");
        httpPost.addHeader("X-Online-Host", parsed.getHost());

        int index = 0;
        org.apache.http.entity.mime.FormBodyPart[] parts = null;
        if (p != null) {
            // Values are sent as they appear in the URL, without URL decoding, each as a UTF-8
            // text/plain part.
            parts = new org.apache.http.entity.mime.FormBodyPart[params.size() + p.length];
            for (int i = 0; i < p.length; i++) {
                int pos = p[i].indexOf("=");
                if (pos != -1) {
                    String key = p[i].substring(0, pos);
                    String value = p[i]
                            .substring(pos + 1);
                    LogUtils.debugLog(HttpUtils.class, "key:" + key + " value:" + value);
                    org.apache.http.entity.mime.FormBodyPart strPart = new org.apache.http.entity.mime.FormBodyPart(key,
                            new org.apache.http.entity.mime.content.StringBody(value, org.apache.http.entity.ContentType.create("text/plain", "UTF-8")));
                    parts[index++] = strPart;
                }
            }
        } else {
            parts = new org.apache.http.entity.mime.FormBodyPart[params.size()];
        }

        Set mapKeys = params.entrySet();

        // Each file becomes a binary part named by its map key and carrying the file's own name as
        // filename. These parts follow the query pairs, in the map's iteration order.
        for (Object mapKey : mapKeys) {
            Map.Entry mapEntry = (Map.Entry) mapKey;
            LogUtils.debugLog(HttpUtils.class, "key:" + mapEntry.getKey() + " value:" + mapEntry.getValue());

            org.apache.http.entity.mime.FormBodyPart filePart = new org.apache.http.entity.mime.FormBodyPart((String) mapEntry.getKey(),
                    new org.apache.http.entity.mime.content.FileBody((File) mapEntry.getValue(), org.apache.http.entity.ContentType.DEFAULT_BINARY,
                    ((File) mapEntry.getValue()).getName()));
            parts[index++] = filePart;

        }

        org.apache.http.entity.mime.MultipartEntityBuilder builder = org.apache.http.entity.mime.MultipartEntityBuilder.create();
        for (org.apache.http.entity.mime.FormBodyPart part : parts) {
            builder.addPart(part);
        }
        org.apache.http.HttpEntity reqEntity = builder.build();

        httpPost.setEntity(reqEntity);

        org.apache.http.client.HttpClient client = null;

        if (url.toLowerCase().indexOf("https://") == -1) {
            if (httpmode == 1
                    || httpmode == 4) {
                String proxyHost = Proxy.getDefaultHost();
                int proxyPort = Proxy.getDefaultPort();
                org.apache.http.HttpHost proxy = new org.apache.http.HttpHost(
                        proxyHost, proxyPort);

                org.apache.http.params.HttpParams httpParams = new org.apache.http.params.BasicHttpParams();

                httpParams.setParameter("http.route.default-proxy", proxy);
                client = new org.apache.http.impl.client.DefaultHttpClient(httpParams);
            } else {
                client = new org.apache.http.impl.client.DefaultHttpClient();
            }
        } else {
            client = HttpClientFactory.createHttpClient(context);
        }

        // Forces HTTP/1.1; redirect handling stays at the client's setting.
        client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(client.getParams(), 90000);
        org.apache.http.params.HttpConnectionParams.setSoTimeout(client.getParams(), 90000);
        return client.execute(httpPost);
    }

    /**
     * Applies the proxy for modes 1 and 4 whatever the scheme. The connection is not yet opened,
     * so callers still set the method, write any body and connect. Content-Type marks the body as
     * form-encoded, and User-Agent comes from the "microedition.platform" system property.
     */
    public static HttpURLConnection openConnection(Context context, String url) throws IOException {
        int httpmode = NetworkUtils.getHttpMode(context);
        URL parsed = new URL(url);

        HttpURLConnection conn;
        if (httpmode == 1
                || httpmode == 4) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new InetSocketAddress(proxyHost, proxyPort));

            conn = (HttpURLConnection) parsed.openConnection(proxy);
        } else {
            conn = (HttpURLConnection) parsed.openConnection();
        }

        conn.setConnectTimeout(90000);
        conn.setReadTimeout(90000);

        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("User-Agent", System.getProperty("microedition.platform"));

        return conn;
    }


}
