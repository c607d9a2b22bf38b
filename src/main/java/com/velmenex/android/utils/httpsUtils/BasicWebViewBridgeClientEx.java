/*
 * Answers a page's request for a client certificate with a private key and certificate chain read
 * from a PKCS12 asset, and cancels every SSL error. The key and chain are loaded once in the
 * constructor. If loading throws, the exception is only printed, the fields stay null and every
 * certificate request is cancelled.
 */
package com.velmenex.android.utils.httpsUtils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.velmenex.android.MyApplication;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class BasicWebViewBridgeClientEx extends BridgeWebViewClient {

    /**
     * Both fields are set only by initPrivateKeyAndX509Certificate and are null until it succeeds.
     */
    private PrivateKey clientCertPrivateKey;
    private X509Certificate[] certificatesChain;

    private static final String KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";
    private static final String KEY_STORE_CLIENT_PATH = "client.p12";

    public BasicWebViewBridgeClientEx(BridgeWebView webView) {
        super(webView);
        // Uses the application context from MyApplication rather than the WebView's context to
        // reach the assets.
        initPrivateKeyAndX509Certificate(MyApplication.getContext()); //获取客户端证书
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // Without a key and a non-empty chain the request is cancelled rather than left pending.
        if (clientCertPrivateKey == null || certificatesChain == null || certificatesChain.length == 0) {
            request.cancel();
        } else {
            request.proceed(clientCertPrivateKey, certificatesChain);
        }
    }

    private void initPrivateKeyAndX509Certificate(Context context) {
        //读取客户端keystore
        try {
            // 初始化KeyStore对象
            KeyStore ks = KeyStore.getInstance("PKCS12");
            AssetManager assetManager = context.getResources().getAssets();

            // The same password opens the store and each key in it; try-with-resources closes the
            // asset stream even when load() throws.
            try (InputStream inputStream = assetManager.open(KEY_STORE_CLIENT_PATH)) {// KEY_STORE_CLIENT_PATH就是证书的名字
                ks.load(inputStream, KEY_STORE_PASSWORD.toCharArray());
            }

            Enumeration<String> e = ks.aliases();
            String keyAlias;
            // Every alias is visited and each one overwrites the key field. A trailing alias with
            // no key therefore sets the key back to null while keeping an earlier chain.
            for (; e.hasMoreElements(); ) {
                keyAlias = e.nextElement();
                clientCertPrivateKey = (PrivateKey) ks.getKey(keyAlias, KEY_STORE_PASSWORD.toCharArray());
                if (clientCertPrivateKey != null) {
                    // 获取证书链
                    Certificate[] certificates = ks.getCertificateChain(keyAlias);
                    // A chain entry that is not X509 throws ClassCastException, which the outer
                    // catch prints.
                    certificatesChain = new X509Certificate[certificates.length];
                    for (int i = 0; i < certificatesChain.length; i++) {
                        certificatesChain[i] = (X509Certificate) certificates[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops the page load.
            handler.cancel();

    }
}
