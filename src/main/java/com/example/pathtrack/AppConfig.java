package com.example.pathtrack;

/** The session that the path-track module's requests carry, copied at login. */
public class AppConfig {
    public static String sessionId;
    public static String authToken;
    public static String deviceId;
}
