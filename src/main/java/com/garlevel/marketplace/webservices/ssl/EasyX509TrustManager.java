package com.garlevel.marketplace.webservices.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Wraps the first trust manager produced for the given keystore and forwards every check to it
 * unchanged.
 */
public class EasyX509TrustManager implements X509TrustManager {
	private X509TrustManager standardTrustManager = null;

	public EasyX509TrustManager(KeyStore keystore)
			throws NoSuchAlgorithmException, KeyStoreException {

		/* Create a new way to use secure connections */
		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		/* Set its KeyStore */
		factory.init(keystore);
		/*
		 * Get certificate Manager. But we make sure that is X509, the same as
		 * HTTPS
		 */
		TrustManager[] trustmanagers = factory.getTrustManagers();
		// An empty array would leave no delegate, so construction fails here instead of at the
		// first handshake.
		if (trustmanagers.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}
		/* Set the default X509 Trust Manager */
		this.standardTrustManager = (X509TrustManager) trustmanagers[0];

	}

	/**
	 * Delegates the client certificate check to the default trust manager.
	 */
	public void checkClientTrusted(X509Certificate[] x509certificates,
			String s) throws CertificateException {
		// Throws CertificateException when the delegate rejects the chain.
		this.standardTrustManager.checkClientTrusted(x509certificates, s);
	}

	/**
	 * Delegates the server certificate check to the default trust manager.
	 */
	public void checkServerTrusted(X509Certificate[] x509certificates,
			String s) throws CertificateException {
		this.standardTrustManager.checkServerTrusted(x509certificates, s);
	}

	/**
	 * Signer Certificates.
	 */
	public X509Certificate[] getAcceptedIssuers() {
		return this.standardTrustManager.getAcceptedIssuers();
	}
}
