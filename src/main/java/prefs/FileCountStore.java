package prefs;

import android.content.Context;

/** A preference store of its own file, cleared with the user's data (AppUtility.backupPreferences). */
public class FileCountStore extends PreferenceStore {
    public FileCountStore(Context context) {
        super(context, "FileCountStore");
    }
}
