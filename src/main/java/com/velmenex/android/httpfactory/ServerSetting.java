package com.velmenex.android.httpfactory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app at a server on this machine: the system property "velmenex.server"
 * (e.g. http://127.0.0.1:8080). Unset, the code's own hosts are used unchanged. Set, every request keeps its path
 * and query and goes to that server instead, and the push broker is the MQTT broker on the same host.
 */
public final class ServerSetting implements Interceptor {
    public static final String PROPERTY = "velmenex.server";
    public static final String MQTT_PROPERTY = "velmenex.mqtt";
    public static final ServerSetting INSTANCE = new ServerSetting();

    private ServerSetting() {
    }

    private static HttpUrl base() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    /** The url to open: unchanged when the setting is off. */
    public static String redirect(String url) {
        HttpUrl base = base();
        HttpUrl given = url == null ? null : HttpUrl.parse(url);
        if (base == null || given == null) {
            return url;
        }
        return given.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /** The MQTT broker to connect to: unchanged when the setting is off. */
    public static String broker(String given) {
        if (base() == null) {
            return given;
        }
        String value = System.getProperty(MQTT_PROPERTY);
        return value == null || value.isEmpty() ? "tcp://" + base().host() + ":1883" : value;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = redirect(request.url().toString());
        if (!url.equals(request.url().toString())) {
            request = request.newBuilder().url(url).header("X-Original-Host", request.url().host()).build();
        }
        return chain.proceed(request);
    }
}
