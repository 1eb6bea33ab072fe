/*
 * Opens the SQLCipher-encrypted events.db with a fixed password and exposes the open handle. On
 * first creation the nested helper creates the application_info and event_info tables, while an
 * upgrade only logs. Two static helpers delete older database files by name if they exist.
 */
package telematics.storage;

import android.content.Context;

import com.garrilia.telematics.Utility.AppUtility;

import net.zetetic.database.DatabaseErrorHandler;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public class EventsDatabase {

    private static final String DATABASE_NAME = "events.db";
    /**
     * These table names are used in the create statements. The table classes spell the same names
     * literally, so a rename must change both.
     */
    private static final String APP_INFO_TABLE = "application_info", EVENT_INFO_TABLE = "event_info";
    private static final String DATABASE_PASSWORD = "DB_PASSWORD_PLACEHOLDER";
    /**
     * Passed as both the version and the minimum supported version.
     */
    private static final int DATABASE_VERSION = 1;
    private final SQLiteDatabase database;
    private final Context context;

    /**
     * getWritableDatabase opens the file, creating it and running onCreate if it does not exist
     * yet. The helper gets no cursor factory, error handler or hook, and write-ahead logging is
     * turned on.
     */
    public EventsDatabase(Context context) {
        this.context = context;
        final DatabaseOpenHelper openHelper = new DatabaseOpenHelper(context, DATABASE_NAME, DATABASE_PASSWORD, null, DATABASE_VERSION, DATABASE_VERSION, null, null, true);
        database = openHelper.getWritableDatabase();
    }

    /**
     * Deletes only telematics.db, and only when that file exists.
     */
    public static void deleteLegacyTelematicsDb(Context context) {
        if (context.getDatabasePath("telematics.db").exists()) {
            context.deleteDatabase("telematics.db");
        }
    }

    public static void deleteLegacyAppStatsDb(Context context) {
        if (context.getDatabasePath("application_stats.db").exists()) {
            context.deleteDatabase("application_stats.db");
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Supplies the schema to SQLiteOpenHelper; the password and open options pass straight through
     * to the superclass.
     */
    private static class DatabaseOpenHelper extends SQLiteOpenHelper {

        Context context;

        public DatabaseOpenHelper(Context context, String name, String password, SQLiteDatabase.CursorFactory factory, int version, int minimumSupportedVersion, DatabaseErrorHandler errorHandler, SQLiteDatabaseHook databaseHook, boolean enableWriteAheadLogging) {
            super(context, name, password, factory, version, minimumSupportedVersion, errorHandler, databaseHook, enableWriteAheadLogging);
        }

        /**
         * SQLite accepts column types such as long and float through type affinity; event_info
         * stores most measurements as varchar text.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            //Create application_info table.
            db.execSQL("create table " + APP_INFO_TABLE + "( application_name varchar(255),"
                    + "session_type varchar(255)," + "opened_time long," + "latitude varchar(255),"
                    + "longitude varchar(255)," + "closed_time long," + "keyboard_opened_time long,"
                    + "keyboard_data_recorded integer," + "is_open integer,"
                    + "opened_timezone_id varchar(255)," + "closed_timezone_id varchar(255),"
                    + "distance float," + "end_latitude varchar(255)," + "end_longitude varchar(255)" + ");");

            db.execSQL("create table " + EVENT_INFO_TABLE + "( user_id varchar(255),"
                    + "tripId varchar(255)," + "latitude varchar(255)," + "longitude varchar(255),"
                    + "time varchar(255)," + "date varchar(255)," + "current_speed varchar(255),"
                    + "speed_limit varchar(255)," + "event_type varchar(255),"
                    + "count_of_normal_events varchar(255)," + "is_event_occur varchar(255),"
                    + "status varchar(255)," + "is_default_speedlimit integer,"
                    + "turn_angle varchar(255)," + "time_taken_for_event varchar(255),"
                    + "net_acceleration varchar(255)," + "speed_pre_event varchar(255),"
                    + "peak_acceleration varchar(255)" + ");");
        }

        /**
         * Only logs and changes no table, so raising the version alone leaves the schema as it was
         * created.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion > oldVersion) {
                AppUtility.logDebug(false, context, "database upgraded");
            }
        }
    }
}
