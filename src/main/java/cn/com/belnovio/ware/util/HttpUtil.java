/*
 * Hands out one shared AsyncHttpClient. Each call re-reads the http.proxyHost system property and,
 * when it is non-empty, sets that proxy on the client using http.proxyPort, or 80 when the port is
 * unset.
 */
package cn.com.belnovio.ware.util;

import com.loopj.android.http.AsyncHttpClient;

public class HttpUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    // 共用的客户端；设置了系统代理（http.proxyHost / http.proxyPort）时经代理访问
    public static AsyncHttpClient getAsyncHttpClient() {
        String host = System.getProperty("http.proxyHost");
        if (host != null && host.length() > 0) {
            client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
        return client;
    }
}
