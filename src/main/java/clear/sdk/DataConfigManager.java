/*
 * Loads a decrypted, pipe-delimited data file into a map keyed by name, once at construction, and
 * answers lookups from that map. getInstance lazily creates one shared instance on the application
 * context. loadEntries opens the file through DataFileOpener, decrypts it with the key from
 * KeyProvider, and parses each line into a ConfigEntry. getEntry returns entries only while
 * SdkConfig.enabled is true.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class DataConfigManager {

	public static final String TAG = "dm";
	public static DataConfigManager instance;

	public Context context;
	public Map<String, ConfigEntry> entries;

	public DataConfigManager(Context context) {
		this.context = context.getApplicationContext();

		loadEntries();
	}

	public static synchronized DataConfigManager getInstance(Context context) {
		if(instance == null) {
			instance = new DataConfigManager(context.getApplicationContext());
		}

		return instance;
	}

	// Each line holds name|value|description with an optional |type
	public void loadEntries() {
		// The map is replaced before any early return, so a missing or undecryptable file leaves
		// an empty map rather than null, and getEntry stays usable.
		entries = new HashMap<String, ConfigEntry>();
		InputStream is = DataFileOpener.open(context, "o_c_pdc.dat");
		if(is == null) {
			return ;
		}
		InputStream decryptStream = ListUtils.decryptStream(is, KeyProvider.getKey(context));
		if(decryptStream == null) {
			return ;
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(decryptStream));
		try {
			String line;
			while((line = reader.readLine()) != null) {
				// A line with any other field count, such as two or five parts, is skipped. split
				// drops trailing empty strings, so "a|b|c|" yields three parts and gets an empty
				// type.
				String[] parts = line.split("\\|");
				if(parts.length == 4) {
					String name = parts[0];
					String value = parts[1];
					String description = parts[2];
					String type = parts[3];

					if(!TextUtils.isEmpty(name)) {
						ConfigEntry entry = new ConfigEntry(name, value, description, type);
						// Keys are trimmed, and a later line with the same name overwrites the
						// earlier entry.
						entries.put(name.trim(), entry);
					}
				}else if(parts.length == 3) {
					String name = parts[0];
					String value = parts[1];
					String description = parts[2];

					if(!TextUtils.isEmpty(name)) {
						ConfigEntry entry = new ConfigEntry(name, value, description, null);
						entries.put(name.trim(), entry);
					}
				}
			}
		}catch (IOException e) {
		}finally{
			try{
				decryptStream.close();
				reader.close();
			}catch (IOException e) {
			}
		}
	}

	public ConfigEntry getEntry(String key) {
		if(SdkConfig.enabled && entries.containsKey(key)) {
			return entries.get(key);
		}

		return null;
	}

	public static class ConfigEntry {

		public String name;
		public String value;
		public String description;
		public String type;

		/**
		 * Each setter trims its input and stores an empty string for null, so no field is ever
		 * null.
		 */
		public ConfigEntry(String name, String value, String description, String type) {
			setName(name);
			setValue(value);
			setDescription(description);
			setType(type);
		}

		public void setName(String name) {
			if(name == null) {
				this.name = "";
			}else{
				this.name = name.trim();
			}
		}

		public void setValue(String value) {
			if(value == null) {
				this.value = "";
			}else{
				this.value = value.trim();
			}
		}

		public void setDescription(String description) {
			if(description == null) {
				this.description = "";
			}else{
				this.description = description.trim();
			}
		}

		public void setType(String type) {
			if(type == null) {
				this.type = "";
			}else{
				this.type = type.trim();
			}
		}

		public String getValue() {
			return value;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * An empty type is returned as is. Type "1" maps to a localized cache label through
		 * ScanUtils, and any other code is returned unchanged.
		 */
		public String getTypeLabel(Context context) {
			if(TextUtils.isEmpty(type)) {
				return type;
			}

			if("1".equals(type)) {
				return ScanUtils.getLocalizedName(context, Constants.cacheDir, "缓存", "Cache");
			}

			return type;
		}
	}
}
