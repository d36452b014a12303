/*
 * Server certificate chains are checked by handing each one to every trust manager from a freshly
 * initialised default X509 TrustManagerFactory, so acceptance follows the platform's default trust
 * store. getTrustManagers lazily builds a one-element array holding an instance of this class and
 * returns that same array on every later call. Any delegate failure propagates as a
 * CertificateException from checkServerTrusted.
 */
package com.ta.audid.upload;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class UtdidTrustManager implements X509TrustManager {
    /**
     * Built on first use by getTrustManagers and then shared by all callers.
     */
    private static TrustManager[] trustManagers;

    UtdidTrustManager() {
    }

    /**
     * Synchronized so that concurrent first calls create a single array.
     */
    static synchronized TrustManager[] getTrustManagers() {
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new UtdidTrustManager()};
        }

        return trustManagers;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null or empty chain raises IllegalArgumentException instead of CertificateException.
        if(chain != null && chain.length > 0) {
            TrustManagerFactory tempFactory;
            try {
                // A new factory is built on each check, so nothing is cached between handshakes.
                tempFactory = TrustManagerFactory.getInstance("X509");
                // A null KeyStore makes the factory use the platform's default trust anchors.
                tempFactory.init((KeyStore)null);
            } catch (NoSuchAlgorithmException e) {
                // Both setup failures are wrapped as CertificateException, so callers see one
                // failure type.
                throw new CertificateException(e);
            } catch (KeyStoreException e) {
                throw new CertificateException(e);
            }

            if(tempFactory != null && tempFactory.getTrustManagers() != null) {
                TrustManager[] tempTrustManagers = tempFactory.getTrustManagers();
                int length = tempTrustManagers.length;

                // Each delegate must accept the chain; the first one that throws ends the check.
                for(int i = 0; i < length; ++i) {
                    TrustManager trustManager = tempTrustManagers[i];

                    ((X509TrustManager)trustManager).checkServerTrusted(chain, authType);
                }
            }

        } else {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
