/*
 * Creates and manages one SQLite database of stored paths on Android, with its file, table and
 * column names taken from PathDbConstants. getDatabase opens or creates the database read-write on
 * first use and keeps the handle in a field. closeDatabase closes that handle and clears the
 * field, and createTable uses the pair to build the LocationInfo table and then close again.
 * isDatabaseOpenable probes the file with its own short-lived read-only handle, so the cached one
 * is never touched.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * In this class we create and manage Path database.
 */
public class PathDatabaseHelper {

    SQLiteDatabase database = null;

    /**
     * Static, so the context passed to the most recent constructor call is the one every instance
     * uses.
     */
    static Context appContext;

    public PathDatabaseHelper(Context context) {
        this.appContext = context;
    }


    /**
     * This  method return true if database open successfully.
     */
    public boolean isDatabaseOpenable() {
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(appContext.getDatabasePath(PathDbConstants.databaseName).getAbsolutePath(),
                    null, SQLiteDatabase.OPEN_READONLY);

            database.close();
        } catch (SQLiteException e) {
            // the database does not exist or cannot be opened
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-null local means openDatabase returned, even though that handle is already closed;
        // any exception leaves it null and the result false.
        return database != null;
    }


    /**
     * This method used to close database.
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
            // Clearing the field makes the next getDatabase call open a fresh handle instead of
            // returning a closed one.
            database = null;
        }
    }

    /**
     * This method return instance of SqliteDatabase
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = appContext.openOrCreateDatabase(PathDbConstants.databaseName, SQLiteDatabase.OPEN_READWRITE, null);
        }
        return database;
    }


    /**
     * Creating table under this database
     */
    public boolean createTable() {
        boolean result = false;

        SQLiteDatabase database = getDatabase();
        // If execSQL throws, setTransactionSuccessful is skipped, endTransaction rolls the work
        // back and result stays false.
        database.beginTransaction();
        try {
            // Because of "if not exists", a table that already exists is left as it is and true is
            // still returned, so changing a column constant later does not alter a table already
            // on disk.
            database.execSQL("create table if not exists " + PathDbConstants.locationInfoTable + "(" + PathDbConstants.id + " integer  primary key AUTOINCREMENT," + PathDbConstants.userName + " varchar(100),"
                    + PathDbConstants.travelledTime + " varchar(100),"+ PathDbConstants.pathName + " varchar(100),"+ PathDbConstants.startDate + " varchar(100),"
                    + PathDbConstants.endDate + " varchar(100)," +PathDbConstants.isPathSaved + " integer,"
                    +PathDbConstants.userId+ " integer,"+PathDbConstants.pathId+ " integer,"+PathDbConstants.isDbSynced+ " integer,"
                    +PathDbConstants.distanceTravelled+ " double,"+PathDbConstants.averageSpeed+ " double,"+PathDbConstants.tripDrivingScore+ " double,"
                    +PathDbConstants.dangerousManeuversPercentage+ " double,"+PathDbConstants.hardBreakPercentage+ " double,"
                    +PathDbConstants.rapidAccelerationPercentage+ " double,"+PathDbConstants.speedLimitViolationPercentage+ " double,"+PathDbConstants.userDrivingScore+ " double,"+PathDbConstants.latLng + " varchar(100), text)");
            database.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Runs whether or not the create succeeded, so a later getDatabase call opens a new
        // handle.
        closeDatabase();
        return result;
    }

}
