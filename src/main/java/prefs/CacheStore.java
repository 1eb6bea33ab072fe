package prefs;

import android.content.Context;

/** A preference store of its own file, cleared with the user's data (AppUtility.backupPreferences). */
public class CacheStore extends PreferenceStore {
    public CacheStore(Context context) {
        super(context, "CacheStore");
    }
}
