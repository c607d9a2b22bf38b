/*
 * Builds one TLS context from an optional trust side and an optional key side. prepareTrustManager
 * loads the given X.509 certificate streams into an in-memory key store, prepareKeyManager loads a
 * BKS client store, and getSslSocketFactory passes both to SSLContext.init. A side that comes back
 * null makes init fall back to the platform default for it, so with no certificates the system
 * trust store applies.
 */
package com.velmenex.android.httpfactory.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds an SSLSocketFactory that trusts the given certificates (one-way) and, when a BKS key
 * store and its password are given, also presents that client key (two-way).
 */
public class SslUtils {

    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Every checked failure, such as a bad certificate, a wrong password or an unknown
            // store type, comes out unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static TrustManager[] prepareTrustManager(InputStream[] certificates) throws Exception {
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates the empty store the certificates are added to.
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            Certificate cert = certificateFactory.generateCertificate(certificate);
            // Entries are named "0", "1", … by position; the names only need to be distinct.
            keyStore.setCertificateEntry(Integer.toString(index++), cert);
            // Each stream is closed once its certificate is read, so callers hand over their
            // streams; a close failure is ignored because the certificate is already parsed.
            try {
                certificate.close();
            } catch (IOException ignored) {
            }
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        return trustManagerFactory.getTrustManagers();
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) throws Exception {
        // Both the store and the password are needed; if either is missing no client key is
        // presented, so the connection is one-way.
        if (bksFile == null || password == null) {
            return null;
        }
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password opens the store and the key inside it.
        keyManagerFactory.init(clientKeyStore, password.toCharArray());
        return keyManagerFactory.getKeyManagers();
    }
}
