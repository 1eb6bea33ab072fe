package app.events;

/** Motion state shared by the trip-detection engine. */
public class ReportingFlag {
    public static boolean isMoving = false;
}
