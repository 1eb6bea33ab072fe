/*
 * Shared static settings; the four weights scale each percentage in DrivingStats.computeScore.
 */
package com.example.pathtrack;

public class ScoringConfig {
    public static String sessionId = "", deviceId = "", authToken;
    public static double hardBreakWeight = 1, rapidAccelerationWeight = 1, dangerousManeuverWeight = 1, speedLimitWeight = 1;
    public static String baseUrl = "";
}
