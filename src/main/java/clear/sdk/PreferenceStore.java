package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

/**
 * Values kept per package in named preference files, e.g. getInt("killflag", pkg).
 */
public class PreferenceStore {

	public static PreferenceStore sInstance;

	public final Context context;

	public PreferenceStore(Context context) {
		this.context = context;
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PreferenceStore(context);
		}
		return sInstance;
	}

	/**
	 * 0 when the file holds no value for the key.
	 */
	public int getInt(String name, String key) {
		return ClearSDKUtils.getSharedPreferences(context, name).getInt(key, 0);
	}
}
