/*
 * Static networking helpers for HttpClient. They build and cache a User-Agent string, test for a
 * Wi-Fi connection, run proxy lookups, and copy or drain streams. The User-Agent is built once and
 * cached under the class monitor. The locale it uses is cached separately under lock, so the first
 * locale seen stays in use.
 */
package clear.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class NetUtils {

	public static final String TAG = "cw";

	public static Locale locale = null;

	public final static Object lock = new Object();

	public static String userAgent = null;

	/**
	 * Synchronized so concurrent callers build the string once. It falls back to a fixed name if
	 * building yields an empty string.
	 */
	public static synchronized String getUserAgent() {
		if (TextUtils.isEmpty(userAgent)) {
			userAgent = buildUserAgent();
			if (TextUtils.isEmpty(userAgent)) {
				userAgent = "sample_clear_sdk";
			}
		}
		return userAgent;
	}

	public static class ProxyInfo {
		public String host;
		public int port;
	}

	/**
	 * Returns false when the Wi-Fi NetworkInfo is missing or the lookup throws.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo ni = null;
		try {
			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch (Throwable e) {
			ni = null;
		}
		if (ni != null) {
			return ni.isConnected();
		}
		return false;
	}

	/**
	 * On Wi-Fi, the system proxy is not consulted at all.
	 */
	public static ProxyInfo getProxyInfo(Context context) {
		if (isWifiConnected(context)) {
			return null;
		}
		return getSystemProxyInfo();
	}

	public static ProxyInfo getSystemProxyInfo() {
		// the system proxy is queried but never returned
		String ph = Proxy.getDefaultHost();
		Proxy.getDefaultPort();
		if (ph != null) {
			ph.length();
		}
		return null;
	}

	/**
	 * Prefers the http.agent system property. Otherwise it builds "model; release; display;
	 * lang-country", with "1.0" standing in for an empty release, and a display string over 48
	 * characters cut to 48 plus "...". For example: "Pixel; 13; ABC123; en-us".
	 */
	public static String buildUserAgent() {
		Locale locale = null;
		synchronized (lock) {
			if (NetUtils.locale == null)
				NetUtils.locale = Locale.getDefault();
			locale = NetUtils.locale;
		}

		try {
			String s = System.getProperty("http.agent");
			if (!TextUtils.isEmpty(s)) {
				return s;
			}
		} catch (Throwable t) {
		}

		StringBuilder sb = new StringBuilder();

		String model = Build.MODEL;
		if (model.length() > 0) {
			sb.append(model);
		}
		sb.append("; ");

		String release = Build.VERSION.RELEASE;
		if (release.length() > 0) {
			sb.append(release);
		} else {
			sb.append("1.0");
		}
		sb.append("; ");

		String build = Build.DISPLAY;
		if (build.length() > 0) {
			if (build.length() > 48) {
				sb.append(build.substring(0, 48));
				sb.append("...");
			} else {
				sb.append(build);
			}
		}
		sb.append("; ");

		String lang = locale.getLanguage();
		if (lang != null) {
			sb.append(lang.toLowerCase());
			String country = locale.getCountry();
			if (country != null) {
				sb.append("-");
				sb.append(country.toLowerCase());
			}
		} else {
			sb.append("en");
		}

		// Removes any character outside printable ASCII, so non-ASCII model or build names lose
		// those characters.
		return stripNonPrintable(sb.toString());
	}

	public static java.net.Proxy getProxy(Context context) {
		getProxyInfo(context);
		return null;
	}

	/**
	 * Copies until read returns zero or less, then flushes out. It returns the total byte count
	 * and leaves both streams open.
	 */
	public static int copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte[] buf = new byte[4096];
		int totalBytes = 0;
		do {
			int nread = in.read(buf);
			if (nread <= 0) {
				break;
			}
			out.write(buf, 0, nread);
			totalBytes += nread;
		} while (true);
		out.flush();
		return totalBytes;
	}

	/**
	 * Returns null for a null stream or an IOException; the input stream is not closed here, so
	 * callers close it.
	 */
	public static byte[] readAllBytes(InputStream in) {
		if (in != null) {
			ByteArrayOutputStream buffer = null;
			try {
				buffer = new ByteArrayOutputStream(1024);
				copyStream(in, buffer);
				return buffer.toByteArray();
			} catch (IOException e) {
			} finally {
				if (buffer != null)
					try {
						buffer.close();
					} catch (Throwable t) {
					}
			}
		}
		return null;
	}

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Throwable t) {
			}
		}
	}

	public static String stripNonPrintable(String string) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < string.length(); ++i) {
			char c = string.charAt(i);
			// Keeps only characters from space to tilde, 0x20 to 0x7E; tabs, newlines and accented
			// letters are dropped.
			if (c >= ' ' && c <= '~') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
