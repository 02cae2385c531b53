/*
 * An X509TrustManager whose client and server checks go to the platform's default X509 trust
 * manager, fetched anew on each check call. It reports no accepted issuers. disableVerification
 * installs it on a single HTTPS connection through a fresh TLS SSLContext.
 */
package clear.sdk;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class LenientTrustManager implements X509TrustManager {

	public static final String TAG = HttpClient.class.getSimpleName();

	public static AtomicLong counter = new AtomicLong(0);

	public final static X509Certificate[] EMPTY_CERTS = new X509Certificate[] {};

	public static boolean integrityCheck() {
		if (LenientTrustManager.runIntegrityProbe()) {
			return true;
		}
		return false;
	}

	/**
	 * t1 runs from 1 to 31, taken from the clock. t2 is 1 or 2, because Math.round of a value in
	 * [0,1) gives 0 or 1. The exponent t4 is 3 for even t1 and 4 for odd t1. For example, t1=5 and
	 * t2=2 give t3=4 and t4=4, so the code compares 625+16=641 with 256 and gets false.
	 */
	public static boolean runIntegrityProbe() {
		long t1 = Math.abs(System.currentTimeMillis()) % 31 + 1;
		long t2 = Math.abs(Math.round(Math.random())) % 37 + 1;
		long t3 = (t1 + t2) / 2 + 1;
		double t4 = t1 % 2 + 3;
		return (Math.pow(t1, t4) + Math.pow(t2, t4)) == Math.pow(t3, t4);
	}

	private static X509TrustManager platformTrustManager()
			throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		// Reached when the factory yields no X509TrustManager; the first one it finds is used.
		throw new CertificateException("no trust manager found");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		platformTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		platformTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return EMPTY_CERTS;
	}

	/**
	 * Any failure is swallowed, and the connection then keeps the socket factory it already had.
	 */
	public static void disableVerification(HttpsURLConnection conn) {
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, new TrustManager[] { new LenientTrustManager() },
					new SecureRandom());
			conn.setSSLSocketFactory(ctx.getSocketFactory());
		} catch (Throwable e) {
		}
	}
}
