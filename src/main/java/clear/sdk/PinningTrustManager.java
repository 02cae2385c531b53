/*
 * An X509TrustManager that first lets the factory's first trust manager, built from the given
 * KeyStore, validate the chain. It then requires that a digest of at least one certificate in the
 * chain equals one of the supplied pins. pinConnection wraps it in a TLS SSLContext and installs
 * that on a single HTTPS connection. Client checks and accepted issuers go straight to the
 * delegate.
 */
package clear.sdk;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PinningTrustManager implements X509TrustManager {

	public byte[][] pins = null;
	public X509TrustManager delegate = null;

	public PinningTrustManager(KeyStore keyStore, byte[][] pins)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.pins = pins;

		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);

		TrustManager[] managers = factory.getTrustManagers();
		if (managers.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}

		// Only the first manager is used, and it is assumed to be an X509TrustManager.
		delegate = (X509TrustManager) managers[0];
	}

	public static boolean integrityCheck() {
		if (PinningTrustManager.runIntegrityProbe()) {
			return true;
		}
		return false;
	}

	/**
	 * Same computation as in LenientTrustManager: t1 runs from 1 to 31, t2 is 1 or 2, and t4 is 3
	 * or 4. For example, t1=4 and t2=1 give t3=3 and t4=3, so the code compares 64+1=65 with 27.
	 */
	public static boolean runIntegrityProbe() {
		long t1 = Math.abs(System.currentTimeMillis()) % 31 + 1;
		long t2 = Math.abs(Math.round(Math.random())) % 37 + 1;
		long t3 = (t1 + t2) / 2 + 1;
		double t4 = t1 % 2 + 3;
		return (Math.pow(t1, t4) + Math.pow(t2, t4)) == Math.pow(t3, t4);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Standard chain validation runs first, and its exception propagates before any pin is
		// compared.
		delegate.checkServerTrusted(chain, authType);
		if (chain != null && chain.length > 0) {
			for (X509Certificate cert : chain) {
				// The digest is taken over each certificate's signature bytes. The first match
				// against any pin accepts the chain.
				byte[] digest = CryptoUtils.digest(cert.getSignature());
				for (byte[] pdigest : pins) {
					if (Arrays.equals(digest, pdigest)) {
						return;
					}
				}
			}
		}

		// Reached for a null or empty chain, or when no certificate matches any pin.
		throw new CertificateException();
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}

	/**
	 * Construction or init failures are swallowed, leaving the connection's socket factory
	 * unchanged and unpinned.
	 */
	public static void pinConnection(HttpsURLConnection conn,
			KeyStore keyStore, byte[][] pins) {
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			TrustManager[] tms = new TrustManager[] { new PinningTrustManager(
					keyStore, pins) };
			ctx.init(null, tms, new SecureRandom());
			conn.setSSLSocketFactory(ctx.getSocketFactory());
		} catch (Throwable e) {
		}
	}

	public static byte[] digest(byte[] data) {
		return CryptoUtils.digest(data);
	}

}
