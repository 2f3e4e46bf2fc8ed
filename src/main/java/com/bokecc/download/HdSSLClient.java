/*
 * Opens URL connections for the downloader, choosing HttpsURLConnection by the URL text. Before
 * each one it installs, process-wide, a default TLS socket factory whose trust manager logs each
 * check and passes it to the platform's default trust manager. The hostname verifier likewise
 * hands each check to the default verifier.
 */
package com.bokecc.download;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HdSSLClient {
	
	//获取httpsurlconnection链接
	public static HttpURLConnection getUrlConnection(String url, URL url_) throws IOException {
		// Runs on every call, so each connection builds a new SSLContext and replaces the default
		// socket factory used by HttpsURLConnections created afterwards.
		trustAllHosts();
		HttpURLConnection connection;
		// The prefix test is case-sensitive on the raw string; any other string gets a plain
		// HttpURLConnection cast.
		if (url.startsWith("https")) {
			HttpsURLConnection https = (HttpsURLConnection) url_.openConnection();
			https.setHostnameVerifier(hostnameVerifier);
			connection = https;
		} else {
			connection = (HttpURLConnection) url_.openConnection();
		}
		return connection;
	} 

	final static HostnameVerifier hostnameVerifier = new HostnameVerifier() {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * Installs a TLS socket factory that checks certificates against the system trust store
	 */
	public static void trustAllHosts() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Passing a null KeyStore initializes the factory with the platform's default trusted
			// certificates.
			factory.init((KeyStore) null);
			final X509TrustManager systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];

			// Trust manager that logs and delegates to the system trust manager
			final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
				@Override
				public java.security.cert.X509Certificate[] getAcceptedIssuers() {
					return systemTrustManager.getAcceptedIssuers();
				}

				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					Log.i("trustAllHosts", "checkClientTrusted");
					systemTrustManager.checkClientTrusted(chain, authType);
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					Log.i("trustAllHosts", "checkServerTrusted");
					systemTrustManager.checkServerTrusted(chain, authType);
				}
			} };

			// Install the trust manager
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, null);
			// Any failure is only printed, and connections then keep whatever default factory was
			// set before.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
