package constants;

/** Preference keys of the per-type notification counts, indexed by the push message's n_type. */
public class NotificationConstants {
    public static final String[] notificationPrefKeys = new String[45];

    static {
        for (int i = 0; i < notificationPrefKeys.length; i++) {
            notificationPrefKeys[i] = "notificationCount_" + i;
        }
    }
}
