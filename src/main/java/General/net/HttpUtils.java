package General.net;

import General.network.NetworkUtils;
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

import org.apache.a.y;

public class HttpUtils {
    public static org.apache.a.t executeGet(Context context, String url) throws IOException {
         String myurl_final = url;
         int httpmode = NetworkUtils.getHttpMode(context);

         LogUtils.debugLog(HttpUtils.class, "httpmode:" + httpmode);
         LogUtils.debugLog(HttpUtils.class, "myurl_final:" + myurl_final);
         // Parsed only to get the host header. A malformed URL throws MalformedURLException, an
         // IOException, before any request is made.
         URL parsed = new URL(url);
         org.apache.a.b.b.d_2 httpGet = new org.apache.a.b.b.d_2(myurl_final);
         httpGet.b("Accept-Encoding", "gzip,deflate,sdch");
         httpGet.b("Accept", "*/*");
         httpGet.b("X-Online-Host", parsed.getHost());

         org.apache.a.b.f client = null;

        if (myurl_final.toLowerCase().indexOf("https://") == -1) {
            if (httpmode == 1
                    || httpmode == 4) {
                String proxyHost = Proxy.getDefaultHost();
                int proxyPort = Proxy.getDefaultPort();
                org.apache.a.n proxy = new org.apache.a.n(
                        proxyHost, proxyPort);

                org.apache.a.i.i httpParams = new org.apache.a.i.b_2();

                httpParams.a("http.route.default-proxy", proxy);
                client = new org.apache.a.f.b.h(httpParams);
            } else {
                client = new org.apache.a.f.b.h();
            }
        } else {
            client = HttpClientFactory.createHttpClient(context);
        }

        org.apache.a.i.h.d(client.a(), 90000);
        org.apache.a.i.h.a(client.a(), 90000);
        org.apache.a.b.c.f.a(client.a(), false);

        return client.a(httpGet);
    }

    /**
     * A null file map falls back to GET with the full URL. Otherwise the query string is split off
     * the URL, and its key=value pairs are placed in parts ahead of the files.
     */
    public static org.apache.a.t executePost(Context context, String url, Map<String, File> params) throws IOException {

        // Turns "x?&a=1" into "x?a=1" so that the split below does not start with an empty pair.
        url = url.replace("?&", "?");

         if (params == null) {
            LogUtils.debugLog(HttpUtils.class, "meth get");
            return executeGet(context, url);
        }

         String[] p = null;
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
        org.apache.a.b.b.g httpPost = new org.apache.a.b.b.g(url);
        httpPost.b("Accept", "*/*");
        httpPost.b("X-Online-Host", parsed.getHost());

        int index = 0;
        General.d.b.e[] parts = null;
        if (p != null) {
            // Example: "?a=1&b=2" with one file gives three parts, the two pairs first and the
            // file last.
            parts = new General.d.b.e[params.size() + p.length];
            for (int i = 0; i < p.length; i++) {
                int pos = p[i].indexOf("=");
                if (pos != -1) {
                    String key = p[i].substring(0, pos);
                    String value = p[i]
                            .substring(pos + 1);
                    LogUtils.debugLog(HttpUtils.class, "key:" + key + " value:" + value);
                    General.d.b.h strPart = new General.d.b.h(key, value,
                            "UTF-8");
                    parts[index++] = strPart;
                }
            }
        } else {
            parts = new General.d.b.e[params.size()];
        }

        Set mapKeys = params.entrySet();

        for (Object mapKey : mapKeys) {
            Map.Entry mapEntry = (Map.Entry) mapKey;
            LogUtils.debugLog(HttpUtils.class, "key:" + mapEntry.getKey() + " value:" + mapEntry.getValue());

            // Keys are cast to String and values to File, so map entries of other types throw
            // ClassCastException.
            General.d.b.b_2 filePart = new General.d.b.b_2((String) mapEntry.getKey(),
                    ((File) mapEntry.getValue()).getName(), (File) mapEntry
                    .getValue());
            parts[index++] = filePart;

        }

        General.d.b.d_2 reqEntity = new General.d.b.d_2(parts, httpPost.f());

        httpPost.a(reqEntity);

        org.apache.a.b.f client = null;

        if (url.toLowerCase().indexOf("https://") == -1) {
            if (httpmode == 1
                    || httpmode == 4) {
                String proxyHost = Proxy.getDefaultHost();
                int proxyPort = Proxy.getDefaultPort();
                org.apache.a.n proxy = new org.apache.a.n(
                        proxyHost, proxyPort);

                org.apache.a.i.i httpParams = new org.apache.a.i.b_2();

                httpParams.a("http.route.default-proxy", proxy);
                client = new org.apache.a.f.b.h(httpParams);
            } else {
                client = new org.apache.a.f.b.h();
            }
        } else {
            client = HttpClientFactory.createHttpClient(context);
        }

        client.a().a("http.protocol.version", y.d);
        org.apache.a.i.h.d(client.a(), 90000);
        org.apache.a.i.h.a(client.a(), 90000);
        return client.a(httpPost);
    }

    /**
     * Unlike executeGet, the proxy is chosen by mode alone, for http and https alike.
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
