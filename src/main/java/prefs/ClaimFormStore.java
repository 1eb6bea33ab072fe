package prefs;

import android.content.Context;

/** A preference store of its own file, cleared with the user's data (AppUtility.backupPreferences). */
public class ClaimFormStore extends PreferenceStore {
    public ClaimFormStore(Context context) {
        super(context, "ClaimFormStore");
    }
}
