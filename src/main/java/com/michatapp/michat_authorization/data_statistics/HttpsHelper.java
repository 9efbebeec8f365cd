package com.michatapp.michat_authorization.data_statistics;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory and host name check that the log upload sets on https connections: the
 * platform's defaults.
 */
public class HttpsHelper {
    public static HttpsHelper instance;
    public static SSLSocketFactory socketFactory;
    public static HostnameVerifier hostnameVerifier;

    public HttpsHelper() {
        socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
