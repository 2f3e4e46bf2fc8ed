/*
 * Builds the SSLSocketFactory and X509TrustManager pair a TLS client needs, and returns them
 * together in SSLParams. Each public getSslSocketFactory overload supplies some of these inputs (a
 * trust manager, a BKS client key store with its password, certificate streams) and passes the
 * rest as null to getSslSocketFactoryBase. That method loads client keys from the BKS store when
 * one is given. It chooses trust in this order: the explicit trust manager, then one built from
 * the certificates, then the platform default store. Most methods first offer their call to
 * PatchProxy and return its result when isSupported is set.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
    /**
     * This patch redirect is shared by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getSslSocketFactoryBase fills both fields of this holder from the same trust manager, so the
     * socket factory's trust and the exposed manager match.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 933,
                new Class[0], SSLParams.class);
        if (proxyResult.isSupported) {
            return (SSLParams) proxyResult.result;
        }
        // Passing three nulls leaves the certificate varargs as an empty array. No certificates or
        // client keys are loaded, and the platform default trust store is used.
        return getSslSocketFactoryBase(null, null, null);
    }

    public static SSLParams getSslSocketFactory(X509TrustManager trustManager) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{trustManager}, null, changeQuickRedirect, true,
                934, new Class[]{X509TrustManager.class}, SSLParams.class);
        if (proxyResult.isSupported) {
            return (SSLParams) proxyResult.result;
        }
        // The given manager takes priority, and no client key store or certificates are involved.
        return getSslSocketFactoryBase(trustManager, null, null);
    }


    public static SSLParams getSslSocketFactory(InputStream... certificates) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{certificates}, null, changeQuickRedirect, true,
                935, new Class[]{InputStream[].class}, SSLParams.class);
        if (proxyResult.isSupported) {
            return (SSLParams) proxyResult.result;
        }
        // If every certificate parses, trust comes from them. If the array is empty or any
        // certificate fails, prepareTrustManager returns null and trust falls back to the platform
        // store.
        return getSslSocketFactoryBase(null, null, null, certificates);
    }


    public static SSLParams getSslSocketFactory(InputStream bksFile, String password,
                                                InputStream... certificates) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bksFile, password, certificates}, null,
                changeQuickRedirect, true, 936, new Class[]{InputStream.class, String.class, InputStream[].class},
                SSLParams.class);
        if (proxyResult.isSupported) {
            return (SSLParams) proxyResult.result;
        }
        // Client keys come from the BKS stream and are loaded only when the password is also
        // non-null.
        return getSslSocketFactoryBase(null, bksFile, password, certificates);
    }


    public static SSLParams getSslSocketFactory(InputStream bksFile, String password,
                                                X509TrustManager trustManager) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bksFile, password, trustManager}, null,
                changeQuickRedirect, true, 937, new Class[]{InputStream.class, String.class, X509TrustManager.class},
                SSLParams.class);
        if (proxyResult.isSupported) {
            return (SSLParams) proxyResult.result;
        }
        // No certificates are passed, so trust comes from trustManager when it is non-null and
        // from the platform store otherwise.
        return getSslSocketFactoryBase(trustManager, bksFile, password);
    }

    private static SSLParams getSslSocketFactoryBase(X509TrustManager trustManager,
                                                     InputStream bksFile, String password, InputStream... certificates) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{trustManager, bksFile, password, certificates},
                null, changeQuickRedirect, true, 938,
                new Class[]{X509TrustManager.class, InputStream.class, String.class, InputStream[].class},
                SSLParams.class);
        if (proxyResult.isSupported) {
            return (SSLParams) proxyResult.result;
        }
        SSLParams sslParams = new SSLParams();
        try {
            // When there is no store or password, or the load fails, keyManagers is null, and
            // SSLContext.init then looks up the highest-priority installed key manager factory.
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            TrustManager trustManager1;
            // Trust is chosen by precedence. Given both an explicit manager and certificates, the
            // explicit manager wins and the certificate managers are built but not used.
            if (trustManager != null) {
                trustManager1 = trustManager;
            } else if (trustManagers != null) {
                trustManager1 = chooseTrustManager(trustManagers);
            } else {
                // Fall back to the platform's default trust store
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with a null KeyStore makes the factory use the system's installed
                // CA certificates.
                defaultFactory.init((KeyStore) null);
                trustManager1 = chooseTrustManager(defaultFactory.getTrustManagers());
            }
            // The context gets only the one chosen trust manager, so that manager alone decides
            // which server chains pass. The null third argument lets SSLContext pick its default
            // random source.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager1}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            // The cast is needed because trustManager1 is declared as TrustManager. Every branch
            // above yields an X509TrustManager or null.
            sslParams.trustManager = (X509TrustManager) trustManager1;
            return sslParams;
        } catch (NoSuchAlgorithmException e) {
            // These checked exceptions come from getInstance, init and the default factory's init.
            // They are rethrown as AssertionError, so callers get an unchecked error rather than a
            // declared exception.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }

    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bksFile, password}, null, changeQuickRedirect,
                true, 939, new Class[]{InputStream.class, String.class}, KeyManager[].class);
        if (proxyResult.isSupported) {
            return (KeyManager[]) proxyResult.result;
        }
        try {
            // Both the stream and the password are needed; if either is missing, no client key
            // managers are created.
            if (bksFile == null || password == null) return null;
            // Requesting the BKS type throws on a platform without a BKS provider, and the catch
            // below turns that into a null result.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            // The same password opens the store and, two lines down, unlocks its private keys for
            // the KeyManagerFactory.
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(clientKeyStore, password.toCharArray());
            return kmf.getKeyManagers();
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets null, just as when no store
            // was given.
            e.printStackTrace();
        }
        return null;
    }

    private static TrustManager[] prepareTrustManager(InputStream... certificates) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{certificates}, null, changeQuickRedirect, true,
                940, new Class[]{InputStream[].class}, TrustManager[].class);
        if (proxyResult.isSupported) {
            return (TrustManager[]) proxyResult.result;
        }
        try {
            // Null or empty input returns null, which tells getSslSocketFactoryBase to take trust
            // from another source.
            if (certificates == null || certificates.length <= 0) return null;
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty in-memory store that holds only the supplied
            // certificates.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the stream positions written as strings. For example, three
                // certificates become entries "0", "1" and "2", so no entry overwrites another.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    // Each stream is closed once its certificate is stored, and a close failure is
                    // ignored because the entry is already in the store.
                    if (certificate != null) certificate.close();
                } catch (IOException e) {
                }
            }
            //TrustManagerFactory to create a TrustManager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            // A parse or store error discards all certificates and returns null, and the base
            // method then falls back to the platform store.
            e.printStackTrace();
        }
        return null;
    }

    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        // This returns the first X509TrustManager in array order, or null after the loop when none
        // is present.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * This does the same lookup as the default branch in getSslSocketFactoryBase, but turns its
     * checked exceptions into AssertionError here.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return chooseTrustManager(factory.getTrustManagers());
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every check is forwarded to the platform default trust manager, fetched once while
     * HttpsUtils is initialised. An error from platformTrustManager is therefore thrown out of
     * that initialisation, on the class's first use.
     */
    public static X509TrustManager UnSafeTrustManager = new X509TrustManager() {
        private final X509TrustManager delegate = platformTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    };

    public static HostnameVerifier UnSafeHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is fetched from HttpsURLConnection on every call, so a default
            // replaced later through setDefaultHostnameVerifier is the one applied.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

}
