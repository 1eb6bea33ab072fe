package callbacks;

/** Told when the logout data has been sent (AppUtility.syncLogoutData). */
public interface LogoutCallback {
}
