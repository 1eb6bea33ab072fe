package app.api;

/** Settings of the HTTP protocol and of logging. */
public class ApiConfig {
    /** Sent as the "buildnumber" header of every request. */
    public static String apiBaseUrl = "1";
    /** Sent as the "enc_version" header. */
    public static String encVersion = "1";
    /** When on, request and response bodies are carried through StaticMorphCipher. */
    public static boolean encryptionEnabled = false;
    /** Set from the login reply (SyncDetailedLogsToServer); false writes every log event. */
    public static boolean debugLogEnabled = false;
    public static boolean logcatEnabled = false;
    public static boolean fakeSpeedFilterEnabled = false;
}
