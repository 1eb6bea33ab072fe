/*
 * Holds the preference and header key names as public static, non-final fields, so any code can
 * reassign them at runtime. Several fields hold the same string and so read and write one entry.
 */
package app.api;

/** Preference keys of the session and login, and switches of what is stored. */
public class PrefKeys {
    public static String AUTH_TOKEN = "AUTH_TOKEN";
    public static String CACHED_DATA = "CACHED_DATA";
    public static String CACHED_EXTRA_DATA = "CACHED_EXTRA_DATA";
    public static String DATETIME = "datetime";
    public static String SAVED_PASSWORD_KEY = "savedPassword";
    public static String SAVED_USER_ID_KEY = "savedUserId";
    /**
     * SESSION_ID, SESSION_ID_KEY, sessionCookieKey, sessionIdKey and sessionTokenKey all hold
     * "sessionId" and therefore address the same stored value.
     */
    public static String SESSION_ID = "sessionId";
    public static String SESSION_ID_KEY = "sessionId";
    public static String TIMEZONE = "timezone";
    /**
     * Holds the same string as currentVersionKey, so both keys share one preference entry.
     */
    public static String USER_TYPE_KEY = "currentVersion";
    public static boolean VEHICLE_ID_ENABLED = true;
    public static String authTokenKey = "authToken";
    public static String cacheKey = "cacheKey";
    public static String currentVersionKey = "currentVersion";
    public static boolean isEnabled = true;
    public static boolean launchFlag = false;
    public static boolean loginFlag = true;
    public static String loginFlagKey = "loginFlagKey";
    public static String logoutTokenKey = "logoutTokenKey";
    public static String passwordKey = "passwordKey";
    public static String referralKey = "referralKey";
    public static String rememberFlagKey = "rememberFlagKey";
    public static String roleIdKey = "roleIdKey";
    public static String savedStateKeyOne = "savedStateKeyOne";
    public static String savedStateKeyTwo = "savedStateKeyTwo";
    public static String secondaryCacheKey = "secondaryCacheKey";
    public static String sessionCookieKey = "sessionId";
    public static String sessionExpiredMessage = "Your session has expired. Please log in again.";
    public static String sessionIdKey = "sessionId";
    public static String sessionTokenKey = "sessionId";
    /**
     * Shares "datetime" with DATETIME; timezoneHeaderKey likewise shares "timezone" with TIMEZONE.
     */
    public static String timestampHeaderKey = "datetime";
    public static String timezoneHeaderKey = "timezone";
    public static String tokenKey = "tokenKey";
    public static String usernameKey = "usernameKey";
    public static String vehicleDetailsKey = "vehicleDetails";
    public static boolean vehicleIdEnabled = true;
    public static boolean vehicleNumberMode = false;
}
