/*
 * Stores and reads trip records, as LocationInfo objects, in one SQLite table reached through
 * PathDatabaseHelper. Each public method builds its own helper, runs its statements and closes the
 * database in a finally block, so calls share no open connection and only the Context field is
 * kept between them. Reads rebuild each record column by column and split its stored coordinate
 * string into latitude and longitude lists. Writes build INSERT OR REPLACE statements by joining
 * strings: text values are quoted through sqlText and numeric fields are added as they are.
 * Failures are caught and printed; the read then returns whatever it collected and the writes
 * return false.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import model.LocationInfo;

public class PageCache
{
    /**
     * Used only to build a fresh PathDatabaseHelper on each call; no database handle is held
     * between calls.
     */
    Context      context;

    public PageCache(Context context)
    {
        this.context = context;
        
    }


    /**
     * With isSynched null, the query sorts by id ascending and the loop walks the cursor from its
     * last row back to its first, so the list comes out in descending id order: ids 1, 2, 3 give
     * [3, 2, 1]. Otherwise rows are filtered by isDbSynced equal to the given text, placed into
     * the SQL as it is. The result is never null: it is empty when no row matches, and partial if
     * an exception stops the loop.
     */
    public ArrayList<LocationInfo> queryPages(String isSynched)
    {
        ArrayList<LocationInfo> address = new ArrayList<LocationInfo>();
        PathDatabaseHelper databaseHelper = null;
        Cursor c = null;



        try
        {
            databaseHelper = new PathDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getDatabase();

            String query = "select * from " + PathDbConstants.locationInfoTable;
            if (isSynched == null)
                query += " ORDER BY "+PathDbConstants.id+" ASC";
            else
                query += " where " + PathDbConstants.isDbSynced + "=" + isSynched;

            c = db.rawQuery(query + ";", null);
            // With zero rows the index lookups and the loop are skipped, and the empty list is
            // returned.
            if(c.getCount()>0)
            {
                // Column positions are looked up once per query, not once per row.
                int pathNameIndex      = c.getColumnIndex(PathDbConstants.pathName);
                int pathAddressIndex   = c.getColumnIndex(PathDbConstants.latLng);
                int userNameIndex      = c.getColumnIndex(PathDbConstants.userName);
                int travelledTimeIndex = c.getColumnIndex(PathDbConstants.travelledTime);
                int startDateIndex     = c.getColumnIndex(PathDbConstants.startDate);
                int endDateIndex       = c.getColumnIndex(PathDbConstants.endDate);
                int idIndex            = c.getColumnIndex(PathDbConstants.id);
                int isPathSavedIndex   = c.getColumnIndex(PathDbConstants.isPathSaved);
                int userIdIndex        = c.getColumnIndex(PathDbConstants.userId);
                int pathIdIndex        = c.getColumnIndex(PathDbConstants.pathId);
                int isDbSyncedIndex    = c.getColumnIndex(PathDbConstants.isDbSynced);
                int totalTravIndex     = c.getColumnIndex(PathDbConstants.distanceTravelled);
                int averageSpeedIndex  = c.getColumnIndex(PathDbConstants.averageSpeed);
                int tripScoreIndex     = c.getColumnIndex(PathDbConstants.tripDrivingScore);
                int dangerousIndex     = c.getColumnIndex(PathDbConstants.dangerousManeuversPercentage);
                int hardBreakIndex     = c.getColumnIndex(PathDbConstants.hardBreakPercentage);
                int rapidAccelIndex    = c.getColumnIndex(PathDbConstants.rapidAccelerationPercentage);
                int speedLimitIndex    = c.getColumnIndex(PathDbConstants.speedLimitViolationPercentage);
                int userScoreIndex     = c.getColumnIndex(PathDbConstants.userDrivingScore);

                // rows are read from the last one backwards
                c.moveToLast();


                // Calling moveToPrevious on the first row moves the cursor before it, which ends
                // the loop after that row has been read.
                while (!c.isBeforeFirst())
                {
                    LocationInfo tempAddress = new LocationInfo();
                    tempAddress.userName = c.getString(userNameIndex);
                    tempAddress.travelledTime = c.getString(travelledTimeIndex);
                    tempAddress.pathName = c.getString(pathNameIndex);
                    tempAddress.latLng = c.getString(pathAddressIndex);
                    tempAddress.startDate = c.getString(startDateIndex);
                    tempAddress.endDate = c.getString(endDateIndex);

                    tempAddress.distanceTravelled = c.getString(totalTravIndex);
                    tempAddress.id = c.getInt(idIndex);
                    tempAddress.isPathSaved = c.getInt(isPathSavedIndex);
                    tempAddress.userId = c.getInt(userIdIndex);
                    tempAddress.pathId = c.getInt(pathIdIndex);
                    tempAddress.isDbSynced = c.getInt(isDbSyncedIndex);

                    // Replaces the text read above with the double's Java string form, so a stored
                    // 12 becomes "12.0". averageSpeed is read as an int, so any fraction it has is
                    // dropped before it becomes text.
                    tempAddress.distanceTravelled = c.getDouble(totalTravIndex) + "";
                    tempAddress.averageSpeed = c.getInt(averageSpeedIndex) + "";
                    tempAddress.tripDrivingScore = c.getDouble(tripScoreIndex);
                    tempAddress.dangerousManeuversPercentage = c.getInt(dangerousIndex);
                    tempAddress.hardBreakPercentage = c.getInt(hardBreakIndex);
                    tempAddress.rapidAccelerationPercentage = c.getInt(rapidAccelIndex);
                    tempAddress.speedLimitViolationPercentage = c.getInt(speedLimitIndex);
                    tempAddress.userDrivingScore = c.getDouble(userScoreIndex);


                    // latLng holds "lat,lng" pairs separated by '|'
                    if(!tempAddress.latLng.equalsIgnoreCase(""))
                    {
                        // Each pair is split on its comma: "10.5,20.1|11.0,21.2" adds "10.5" and
                        // "11.0" to latitudes and "20.1" and "21.2" to longitudes. A pair with no
                        // comma makes latLng[1] throw. The outer catch takes that exception, and
                        // the method returns the rows added so far.
                        String[] latArray = tempAddress.latLng.split("\\|");
                        for (int i = 0; i < latArray.length; i++)
                        {
                            String[] latLng = latArray[i].split(",");
                            tempAddress.latitudes.add(latLng[0]);
                            tempAddress.longitudes.add(latLng[1]);
                        }
                    }

                    address.add(tempAddress);
                    // When isSynched is "0", only the last cursor row is collected, so the list
                    // holds at most one element.
                    if(isSynched!=null && isSynched.equalsIgnoreCase("0"))
                        break;
                    c.moveToPrevious();
                }
            }


        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the cursor and the database on success, on an empty
            // result and after an exception alike.
            if (c != null)
                c.close();
            if (databaseHelper != null)
                databaseHelper.closeDatabase();

        }

        return address;
    }

    /**
     * Deletes every row whose pathId matches. It returns true even when no row matched, and false
     * only when opening the database or running the statement throws.
     */
    public boolean deleteRow(int pathId)
    {
        ArrayList<LocationInfo> address = new ArrayList<LocationInfo>();
        PathDatabaseHelper databaseHelper = null;

        try
        {
            databaseHelper = new PathDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getDatabase();
            db.beginTransaction();

            String query= "delete from "+PathDbConstants.locationInfoTable;
                    query+=" where "+PathDbConstants.pathId+"="+pathId;

            try
            {
                db.execSQL(query+";");
                // The delete commits only if this line is reached. If execSQL throws,
                // endTransaction in the inner finally rolls it back, and the exception goes on to
                // the outer catch.
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if (databaseHelper != null)
                databaseHelper.closeDatabase();
        }
        return true;
    }

    /**
     * Inserts one record without the id column, so the table supplies it. INSERT OR REPLACE
     * removes any existing row that clashes with the new one on a unique constraint of the table.
     */
    public boolean savePage(LocationInfo address)
    {
        PathDatabaseHelper databaseHelper = null;

        try
        {
            databaseHelper = new PathDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getDatabase();
            db.beginTransaction();

            String sqlQuery = "INSERT OR REPLACE INTO " + PathDbConstants.locationInfoTable+ "(" + PathDbConstants.userName + "," + PathDbConstants.travelledTime + "," + PathDbConstants.pathName + "," + PathDbConstants.startDate + "," + PathDbConstants.endDate + "," + PathDbConstants.isPathSaved+ "," + PathDbConstants.userId + "," + PathDbConstants.pathId+","+PathDbConstants.isDbSynced+","+PathDbConstants.distanceTravelled+","+PathDbConstants.averageSpeed+","+PathDbConstants.tripDrivingScore+","+PathDbConstants.dangerousManeuversPercentage+","+PathDbConstants.hardBreakPercentage+","+PathDbConstants.rapidAccelerationPercentage+","+PathDbConstants.speedLimitViolationPercentage+","+PathDbConstants.latLng+","+PathDbConstants.userDrivingScore+")";
            // Only the text fields pass through sqlText. The numeric fields, and the string fields
            // distanceTravelled and averageSpeed, are joined in unquoted, so their text must
            // already be valid SQL literals.
            sqlQuery += "values(" + sqlText(address.userName)+ "," + sqlText(address.travelledTime)+ "," + sqlText(address.pathName) + "," + sqlText(address.startDate) + "," + sqlText(address.endDate) + "," + address.isPathSaved + "," + address.userId + "," + address.pathId + ","+address.isDbSynced+","+address.distanceTravelled+","+address.averageSpeed+","+address.tripDrivingScore+","+address.dangerousManeuversPercentage+","+address.hardBreakPercentage+","+address.rapidAccelerationPercentage+","+address.speedLimitViolationPercentage+","+sqlText(address.latLng)+","+address.userDrivingScore+")";
            try
            {
                db.execSQL(sqlQuery);
                // As in deleteRow, the insert commits only when execSQL returns normally;
                // otherwise endTransaction rolls it back and false is returned.
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
        catch(Exception e)
        {
            System.out.print(e);
            return false;
        }
        finally
        {
            if (databaseHelper != null)
                databaseHelper.closeDatabase();
        }

        return true;
    }

    /**
     * First deletes the rows whose isDbSynced equals PathDbConstants.version, then inserts every
     * given record in one multi-row INSERT OR REPLACE. Both statements run in one transaction, so
     * both take effect or neither does. An empty list leaves the statement ending in "values" with
     * no rows, which SQLite rejects; the delete is then rolled back and false is returned.
     */
    public boolean savePages(ArrayList<LocationInfo> address)
    {
        PathDatabaseHelper databaseHelper = null;

        try
        {
            databaseHelper = new PathDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getDatabase();
            db.beginTransaction();

            String sqlQuery = "INSERT OR REPLACE INTO " + PathDbConstants.locationInfoTable + "(" + PathDbConstants.userName + "," + PathDbConstants.travelledTime + "," + PathDbConstants.pathName + "," + PathDbConstants.startDate + "," + PathDbConstants.endDate + "," + PathDbConstants.isPathSaved + "," + PathDbConstants.userId + "," + PathDbConstants.pathId+","+PathDbConstants.isDbSynced+","+PathDbConstants.distanceTravelled+","+PathDbConstants.averageSpeed+","+PathDbConstants.tripDrivingScore+","+PathDbConstants.dangerousManeuversPercentage+","+PathDbConstants.hardBreakPercentage+","+PathDbConstants.rapidAccelerationPercentage+","+PathDbConstants.speedLimitViolationPercentage+","+PathDbConstants.latLng+","+PathDbConstants.userDrivingScore+")";
            sqlQuery +="values";
            int size = address.size();
            String mquery = "delete from "+PathDbConstants.locationInfoTable;
            mquery+=" where "+PathDbConstants.isDbSynced+"="+PathDbConstants.version;

            // rows are added from the end of the list backwards
            for(;size>0;)
            {
                // The loop counts down from size, so [a, b, c] gives its rows in the order c, b,
                // a. A comma follows every row except the last one written, which is index 0,
                // reached when size is 1.
                LocationInfo pathAddress = address.get(size - 1);
                sqlQuery +=" (" + sqlText(pathAddress.userName) + "," + sqlText(pathAddress.travelledTime) + "," + sqlText(pathAddress.pathName) + "," + sqlText(pathAddress.startDate) + "," + sqlText(pathAddress.endDate) + "," + pathAddress.isPathSaved + "," + pathAddress.userId + "," + pathAddress.pathId+","+pathAddress.isDbSynced+","+pathAddress.distanceTravelled+","+pathAddress.averageSpeed+","+pathAddress.tripDrivingScore+","+pathAddress.dangerousManeuversPercentage+","+pathAddress.hardBreakPercentage+","+pathAddress.rapidAccelerationPercentage+","+pathAddress.speedLimitViolationPercentage+","+sqlText(pathAddress.latLng)+","+pathAddress.userDrivingScore+")";
                if(size!=1)
                    sqlQuery+=",";
                size--;
            }
            try
            {
                // The delete runs before the insert, so rows inserted here that match the delete
                // condition stay in the table.
                db.execSQL(mquery);
                db.execSQL(sqlQuery);
                // Commits both statements together. If either execSQL throws, this line is skipped
                // and endTransaction rolls both back.
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
        catch(Exception e)
        {
            System.out.print(e);
            return false;
        }
        finally
        {
            if (databaseHelper != null)
                databaseHelper.closeDatabase();
        }

        return true;
    }

    /**
     * Works like savePage but also writes the caller's id into the id column. A row already
     * holding that id, or clashing on another unique constraint, is replaced rather than added
     * beside it.
     */
    public boolean savePageOrdered(LocationInfo address)
    {
        PathDatabaseHelper databaseHelper = null;

        try
        {
            databaseHelper = new PathDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getDatabase();
            db.beginTransaction();

            String sqlQuery = "INSERT OR REPLACE INTO " + PathDbConstants.locationInfoTable+ "(" + PathDbConstants.id + "," + PathDbConstants.userName + "," + PathDbConstants.travelledTime + "," + PathDbConstants.pathName + "," + PathDbConstants.startDate + "," + PathDbConstants.endDate + "," + PathDbConstants.isPathSaved+ "," + PathDbConstants.userId + "," + PathDbConstants.pathId+","+PathDbConstants.isDbSynced+","+PathDbConstants.distanceTravelled+","+PathDbConstants.averageSpeed+","+PathDbConstants.tripDrivingScore+","+PathDbConstants.dangerousManeuversPercentage+","+PathDbConstants.hardBreakPercentage+","+PathDbConstants.rapidAccelerationPercentage+","+PathDbConstants.speedLimitViolationPercentage+","+PathDbConstants.latLng+","+PathDbConstants.userDrivingScore+")";
            sqlQuery += "values("+address.id+"," + sqlText(address.userName)+ "," + sqlText(address.travelledTime)+ "," + sqlText(address.pathName) + "," + sqlText(address.startDate) + "," + sqlText(address.endDate) + "," + address.isPathSaved + "," + address.userId + "," + address.pathId + ","+address.isDbSynced+","+address.distanceTravelled+","+address.averageSpeed+","+address.tripDrivingScore+","+address.dangerousManeuversPercentage+","+address.hardBreakPercentage+","+address.rapidAccelerationPercentage+","+address.speedLimitViolationPercentage+","+sqlText(address.latLng)+","+address.userDrivingScore+")";
            try
            {
                db.execSQL(sqlQuery);
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
        catch(Exception e)
        {
            System.out.print(e);
            return false;
        }
        finally
        {
            if (databaseHelper != null)
                databaseHelper.closeDatabase();
        }

        return true;
    }

    /**
     * Turns any value into its string form and wraps it in single quotes, with embedded quotes
     * doubled, so it's becomes 'it''s'. A null value becomes the quoted text 'null', not SQL NULL.
     */
    private static String sqlText(Object value)
    {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
