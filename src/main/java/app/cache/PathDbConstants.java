/*
 * Names used by PathDatabaseHelper: the database file name, the name of its single table, and the
 * column names that make up that table's schema.
 */
package app.cache;

public class PathDbConstants {

    /*PathDatabaseHelper constant*/
    public static int version = 1;
    /**
     * These fields are public and not final, so any code can reassign them, and the helper reads
     * them when it opens the database or builds its SQL.
     */
    public static String databaseName = "pathtfinderdb";
    public static String locationInfoTable = "LocationInfo";

    /**
     * Column names mix capitalised and underscored styles, so queries must use these constants or
     * exactly these strings.
     */
    public static String userName = "UserName";
    public static String pathName = "path_name";
    public static String startDate = "StartDate";
    public static String endDate = "EndDate";
    public static String latLng = "LatLng";
    public static String travelledTime = "travelledTime";
    public static String id="id";
    public static String isPathSaved="isPathSaved";

    public static String userId="user_id";
    public static String pathId="path_id";
    public static String isDbSynced="isDBSynch";
    public static String distanceTravelled="distance_travelled";
    public static String averageSpeed="average_speed";
    public static String tripDrivingScore="trip_driving_score";
    public static String dangerousManeuversPercentage="dangerous_maneuvers_percentage";
    public static String hardBreakPercentage="hard_break_percentage";
    public static String rapidAccelerationPercentage="rapid_acceleration_percentage";
    public static String speedLimitViolationPercentage="speed_limit_violation_percentage";
    public static String userDrivingScore="user_driving_score";

}
