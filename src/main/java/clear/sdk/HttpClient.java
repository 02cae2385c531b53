/*
 * Sends HTTP and HTTPS requests through HttpURLConnection: post uploads a byte body and returns
 * the 200 response body, and download streams a GET body into a caller's stream and returns a byte
 * count or a negative code. Both refuse to run on the Android main thread. Request headers live in
 * one map shared by every call on the instance. openConnection writes Host into it, post adds
 * Content-Type, and download adds Range and then removes it, before applyHeaders copies the whole
 * map onto the connection. When pins is set, HTTPS connections are handed to PinningTrustManager,
 * together with keyStore.
 */
package clear.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.cleandroid.sdk.utils.OpLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

	public static final String TAG = "cv";

	public final Context context;
	/**
	 * Shared by all requests made through this instance; entries persist between calls unless
	 * removed, as Range is in download.
	 */
	public final Map<String, String> headers = new HashMap<String, String>();

	/**
	 * Passed to PinningTrustManager only when pins is non-null; a null keyStore lets the trust
	 * manager factory use its default store.
	 */
	public KeyStore keyStore = null;
	/**
	 * Non-null turns on certificate pinning for https URLs in openConnection.
	 */
	public byte[][] pins = null;
	public AppCookieManager cookieManager = null;

	public boolean enabled = false;

	public HttpClient(Context context) {
		this.context = context;
		setDefaultHeaders();
	}

	/**
	 * Added with overwrite false, so headers already set by the caller are kept.
	 */
	private void setDefaultHeaders() {
		setHeader("User-Agent", NetUtils.getUserAgent(), false);
		setHeader("Connection", "Keep-Alive", false);
		setHeader("Accept", "*/*", false);
		setHeader("Accept-Charset", "utf-8", false);
		setHeader("Accept-Encoding", "gzip,identity", false);
		setHeader("Cache-Control", "no-cache", false);
		setHeader("Pragma", "no-cache", false);
	}

	/**
	 * Null or empty names and values are ignored. With overwrite false, an existing entry wins, so
	 * the first value set for a name is kept.
	 */
	public void setHeader(String name, String value, boolean overwrite) {
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
			if (overwrite || !headers.containsKey(name)) {
				headers.put(name, value);
			}
		}
	}
	/**
	 * Returns the response body only for status 200, and null in every other case: main thread,
	 * null postData, unsupported URL, non-200 status, or any exception. On a non-200 status the
	 * code is written to rcOut[0].
	 */
	public byte[] post(String url, byte[] postData, int timeout, boolean[] canceledOut, int[] rcOut)
	{
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean connecting = false;
		boolean canceled = false;

		if (canceledOut != null)
			canceledOut[0] = false;

		if ((isOffMainThread()) && (postData != null)) {
			try {
				conn = openConnection(url);

				if (conn != null) {
					// Overwrites the shared map, so the Content-Type header also goes out on later
					// requests from this instance.
					setHeader("Content-Type", "application/octet-stream", true);
					applyHeaders(conn);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					// Fixed-length streaming needs the exact body size before connect; the body is
					// then written in one call.
					conn.setFixedLengthStreamingMode(postData.length);
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					// only failures from connecting onwards are reported as canceled
					connecting = true;
					conn.connect();

					out = conn.getOutputStream();
					out.write(postData);

					int rc = conn.getResponseCode();
					if (rc == HttpURLConnection.HTTP_OK) {
						in = conn.getInputStream();
						return NetUtils.readAllBytes(in);
					} else {
						rcOut[0] = rc;
						if (SdkConfig.DEBUG) {
							String log = "request, conn.getResponseCode(): " + rc;
							OpLog.log(Log.VERBOSE, TAG, log, "clear_sdk_net");
						}
					}
				}
			}catch (Throwable e) {
				// Failures while setting up the connection leave canceled false, so only errors
				// from connect() onward set canceledOut[0].
				canceled = connecting;
			} finally {
				NetUtils.closeQuietly(out);
				NetUtils.closeQuietly(in);
				if (conn != null)
					conn.disconnect();
			}

			if ((canceled) && (canceledOut != null))
				canceledOut[0] = true;
		}

		return null;
	}

	/**
	 * Returns the number of body bytes written, or -16 (main thread or an exception), -14
	 * (connection could not be opened), or -9 (non-2xx status, size limits broken, or an
	 * unsupported Content-Encoding). size is the exact expected body length and maxSize an upper
	 * bound; zero or less disables either check.
	 */
	public int download(String url, OutputStream out, long offset, long maxSize, long size, String[] dateOut)
    {
        if (!isOffMainThread()) {
            return -16;
        }
        HttpURLConnection conn = null;
        InputStream in = null;

        if (offset > 0L) {
            // Asks the server to resume from offset; for example, an offset of 1024 gives
            // "bytes=1024-".
            setHeader("Range", String.format("bytes=%d-", new Object[] { Long.valueOf(offset) }), true);
        }

        // stays -16 if an exception is thrown; on success it holds the number of bytes written
        int result = -16;
        try
        {
            conn = openConnection(url);
            if (conn != null) {
                applyHeaders(conn);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setDoOutput(false);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.connect();

                int rc = conn.getResponseCode();

                if ((rc >= HttpURLConnection.HTTP_OK) && (rc < 300)) {
                    if (dateOut != null) {
                        dateOut[0] = conn.getHeaderField("Date");
                    }
                    String te = conn.getHeaderField("Transfer-Encoding");

                    // Content-Length is unknown for chunked bodies, so the up-front size checks
                    // apply only to other responses; getContentLength gives -1 when the header is
                    // absent, and then neither check fires.
                    if (!"chunked".equalsIgnoreCase(te)) {
                        int cl = conn.getContentLength();
                        if ((maxSize > 0L) && (cl > maxSize)) {
                            return -9;
                        }
                        if ((size > 0L) && (cl > 0) && (cl != size)) {
                            return -9;
                        }
                    }
                    String ce = conn.getHeaderField("Content-Encoding");
                    if (!TextUtils.isEmpty(ce)) {
                        if ("gzip".equalsIgnoreCase(ce)) {
                            in = new GZIPInputStream(conn.getInputStream());
                        } else if ("identity".equalsIgnoreCase(ce))
                            in = conn.getInputStream();
                        else {
                            return -9;
                        }
                    }
                    else in = conn.getInputStream();

                    // tot counts bytes after gzip decoding, so the in-loop limits apply to the
                    // decoded data, not to the wire length. Bytes are already written to out when
                    // a limit check returns -9.
                    byte[] buf = new byte[8192];
                    int tot = 0;
                    while (true) {
                        int read = in.read(buf);
                        if (read <= 0) {
                            break;
                        }

                        out.write(buf, 0, read);
                        tot += read;

                        if ((maxSize > 0L) && (tot > maxSize)) {
                            return -9;
                        }

                        // Stops early once the expected size is exceeded; for example, with size
                        // 1000 and a 1200-byte body, the return happens on the read that passes
                        // 1000.
                        if ((size > 0L) && (tot > size))
                            return -9;
                    }

                    if ((size > 0L) && (tot != size))
                        return -9;
                    result = tot;
                }
                else
                {
                    result = -9;
                }
            } else {
                result = -14;
            }
        } catch (Throwable e) {
        } finally {
            // Runs on every exit, including early returns, so a Range header never leaks into the
            // next request.
            headers.remove("Range");
            NetUtils.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

	private boolean isOffMainThread() {
		// Compares thread ids with the main looper's thread, so this is false only on the UI
		// thread.
		return (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId());
	}

	private void applyHeaders(HttpURLConnection conn) {
		Iterator<Entry<String, String>> i = headers.entrySet().iterator();
		while (i.hasNext()) {
			Entry<String, String> e = i.next();
			conn.setRequestProperty(e.getKey(), e.getValue());
		}
	}

	/**
	 * Returns null for any protocol other than http or https, and for any exception. Redirects are
	 * followed. Pinning applies only to https when pins is non-null.
	 */
	private HttpURLConnection openConnection(String url) {
		HttpURLConnection conn = null;
		try {
			URL urlObj = new URL(url);

			boolean secure = false;
			if ("https".equalsIgnoreCase(urlObj.getProtocol())) {
				secure = true;
			} else if (!"http".equalsIgnoreCase(urlObj.getProtocol())) {
				return null;
			}

			setHeader("Host", urlObj.getHost(), true);

			NetUtils.getProxyInfo(context);

			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setAllowUserInteraction(false);
			conn.setInstanceFollowRedirects(true);
			if (secure) {
				if (pins != null) {
					PinningTrustManager.pinConnection((HttpsURLConnection) conn,
							keyStore, pins);
				}
			}
		} catch (Throwable t) {
			conn = null;
		}
		return conn;
	}
}
