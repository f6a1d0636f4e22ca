/*
 * Declares paired put and get methods keyed by string for int, long, float, boolean and String
 * values, each get taking a default. It also declares remove for one key and clear for all keys.
 */
package app.prefs;

public interface KeyValueStore {

	void putInt(String key, int value);

	int getInt(String key, int defaultValue);

	void putLong(String key, long value);

	long getLong(String key, long defaultValue);

	void putFloat(String key, float value);

	float getFloat(String key, float defaultValue);

	void putBoolean(String key, boolean value);

	boolean getBoolean(String key, boolean defaultValue);

	void putString(String key, String value);

	String getString(String key, String defaultValue);

	void remove(String key);

	void clear();
}
