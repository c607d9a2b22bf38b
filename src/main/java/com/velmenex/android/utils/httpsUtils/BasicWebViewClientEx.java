/*
 * Gives WebView pages a client certificate: the constructor reads a PKCS12 key store from the
 * assets through the application context and keeps a private key and its X509 chain.
 * onReceivedClientCertRequest answers with them, or cancels the request when nothing was loaded.
 * Any SSL error on a page cancels that load.
 */
package com.velmenex.android.utils.httpsUtils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmenex.android.MyApplication;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * The plain-WebView twin of BasicWebViewBridgeClientEx: answers client-certificate requests from
 * the bundled client.p12 and cancels any load with an SSL error.
 */
public class BasicWebViewClientEx extends WebViewClient {

    /**
     * Both are filled only by initPrivateKeyAndX509Certificate and stay null when loading fails.
     */
    private PrivateKey clientCertPrivateKey;
    private X509Certificate[] certificatesChain;

    private static final String KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";
    private static final String KEY_STORE_CLIENT_PATH = "client.p12";

    public BasicWebViewClientEx() {
        initPrivateKeyAndX509Certificate(MyApplication.getContext());
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // A missing key or an empty chain cannot answer the server, so the request is cancelled
        // rather than proceeding half-filled.
        if (clientCertPrivateKey == null || certificatesChain == null || certificatesChain.length == 0) {
            request.cancel();
        } else {
            request.proceed(clientCertPrivateKey, certificatesChain);
        }
    }

    /**
     * Walks every alias; each alias whose getKey returns a key sets the key and copies its chain
     * into an X509 array, so with several such aliases the last one read is kept.
     */
    private void initPrivateKeyAndX509Certificate(Context context) {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            AssetManager assetManager = context.getResources().getAssets();
            try (InputStream inputStream = assetManager.open(KEY_STORE_CLIENT_PATH)) {
                ks.load(inputStream, KEY_STORE_PASSWORD.toCharArray());
            }
            Enumeration<String> e = ks.aliases();
            while (e.hasMoreElements()) {
                String keyAlias = e.nextElement();
                clientCertPrivateKey = (PrivateKey) ks.getKey(keyAlias, KEY_STORE_PASSWORD.toCharArray());
                if (clientCertPrivateKey != null) {
                    Certificate[] certificates = ks.getCertificateChain(keyAlias);
                    certificatesChain = new X509Certificate[certificates.length];
                    for (int i = 0; i < certificatesChain.length; i++) {
                        certificatesChain[i] = (X509Certificate) certificates[i];
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a key store that cannot be opened leaves the fields
            // null and later certificate requests are cancelled.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load instead of accepting the certificate in error.
        handler.cancel();
    }
}
