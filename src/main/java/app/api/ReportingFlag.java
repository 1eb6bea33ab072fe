package app.api;

/** The server's base URL, a setting of the run: system property drive.baseUrl. */
public class ReportingFlag {
    public static String baseUrl = System.getProperty("drive.baseUrl", "https://localhost:8443");
}
