/*
 * Wraps one SharedPreferences file opened in MODE_PRIVATE, "TelematicsPref" by default or a name
 * chosen by a subclass. Every typed read catches any exception, prints it and returns the caller's
 * default. Every write uses apply, so the change is queued to disk rather than committed before
 * returning. Only string values pass through AppUtility.transformStoredValue; booleans, ints and
 * longs are stored as they are. The encryption flag is reread from the same file on each string
 * call, so flipping it changes how later reads and writes treat values.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrilia.telematics.Utility.AppUtility;

import java.util.Map;

import app.api.AppConstants;

/**
 * The app's key/value preference store. Once the stored data has been moved to the encrypted
 * mode (AppConstants.ENCRYPTION_MIGRATED_KEY), string values are kept encrypted and are
 * decrypted on reading, so callers always see plain values.
 */
public class PreferenceStore {
    private final Context context;
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this(context, "TelematicsPref");
    }

    /**
     * Protected so subclasses can open their own file while sharing all the accessors.
     */
    protected PreferenceStore(Context context, String prefsName) {
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Defaults to false, so a file without the flag key is read and written as plain text.
     */
    private boolean isEncrypted() {
        return prefs.getBoolean(AppConstants.ENCRYPTION_MIGRATED_KEY, false);
    }

    public Map<String, ?> getAllPrefs() {
        return prefs.getAll();
    }

    public String getString(String key, String defaultValue) {
        try {
            String value = prefs.getString(key, defaultValue);
            // The contains check means a missing key returns the caller's default untransformed;
            // only stored values are passed back through the transform.
            if (isEncrypted() && prefs.contains(key)) {
                // The boolean selects the direction: true when reading, false when writing.
                return AppUtility.transformStoredValue(context, value, true);
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public void putString(String key, String value) {
        // The stored form depends on the flag at write time. With the flag off, the value is
        // stored as given.
        prefs.edit().putString(key, isEncrypted() ? AppUtility.transformStoredValue(context, value, false) : value).apply();
    }

    public void setEncryptedStringPref(String key, String value) {
        // Transforms whatever the flag says. getString reverses the transform only once the flag
        // is set.
        prefs.edit().putString(key, AppUtility.transformStoredValue(context, value, false)).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            // A key holding another type throws ClassCastException, which is caught here and
            // turned into the default.
            return prefs.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * Empties only this store's file; stores opened with other names are untouched.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    // The same operations under the other names that callers use.
    public String getStringPref(String key, String defaultValue) { return getString(key, defaultValue); }
    public String readString(String key, String defaultValue) { return getString(key, defaultValue); }
    public void setString(String key, String value) { putString(key, value); }
    public void saveString(String key, String value) { putString(key, value); }
    public void writeString(String key, String value) { putString(key, value); }
    public void save(String key, String value) { putString(key, value); }
    /**
     * Writes emptyValue rather than removing the key, so contains still reports true afterwards.
     */
    public void clearStringPref(String key, String emptyValue) { putString(key, emptyValue); }
    public boolean getBooleanPref(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }
    public void setBoolean(String key, boolean value) { putBoolean(key, value); }
    public void setBooleanPref(String key, boolean value) { putBoolean(key, value); }
    public void saveBoolean(String key, boolean value) { putBoolean(key, value); }
}
