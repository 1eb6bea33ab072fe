package prefs;

import android.content.Context;

/** A preference store of its own file, cleared with the user's data (AppUtility.backupPreferences). */
public class SessionStore extends PreferenceStore {
    public SessionStore(Context context) {
        super(context, "SessionStore");
    }
}
