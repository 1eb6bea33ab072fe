/*
 * Buffers map points in memory and appends them in batches to a file of "lat,lng|" pairs in
 * private storage, saving the DrivingStats counters through PreferenceStore on the same schedule.
 * init must run first because it sets latLongFilePath, which the file methods use. addPoint fills
 * recentPoints and writes it out once ten points are held. loadSettings restores the counters and
 * hands the file's points to GoogleMapsActivity.pathPoints. All state is static and shared.
 */
package com.example.pathtrack;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class LocalPathStore
{
    static String appDirPath          = "";
    static String latLongFilePath     = "";
    /**
     * Never holds more than ten points: the eleventh addPoint call writes the ten out and restarts
     * the buffer with the new point.
     */
    static ArrayList<LatLng>recentPoints;

    /**
     * Each keyNormal* key stores a DrivingStats *Total field and each keyEvent* key a *Count
     * field. saveEventCounters and loadSettings must keep the same pairing.
     */
    static String keyNormalHardBreak        = "normalEventHardBreakKey";
    static String keyNormalRapidAcc         = "normalEventRapidAccKey";
    static String keyNormalDangerousMnvr    = "normalEventDangerousMnvrKey";
    static String keyNormalSpeedLimit       = "normalEventSpeedLimitKey";

    static String keyEventHardBreak         = "eventHardBreakKey";
    static String keyEventRapidAcc          = "eventRapidAccKey";
    static String keyEventDangerousMnvr     = "eventDangerousMnvrKey";
    static String keyEventSpeedLimit        = "eventSpeedLimitKey";

    static int batchSize = 5;

    static
    {
         recentPoints = new ArrayList<LatLng>(); // initialize recent points data structure array here
    }

    static public void deleteLatLongFile()
    {
        File latLongFile = new File(latLongFilePath);
        if(latLongFile.exists())
        {
            latLongFile.delete();
        }
    }

    /**
     * Splits on "|" and each non-empty piece on ",", so "1.0,2.0|3.0,4.0|" yields two LatLng
     * points. A malformed pair stops parsing and returns the points read so far; a missing file
     * gives an empty list.
     */
    static public ArrayList<LatLng> readLatLongFile()
    {
        ArrayList<LatLng>pathPoints = new ArrayList<LatLng>();
        LatLng latLong = null;
        File latLongFile = new File(latLongFilePath);

        if(latLongFile.exists()) {
            try {
                String fileStr = AppUtils2.readFileText(latLongFile);

                // The file holds "lat,long|" pairs one after another
                String pairArr[] = fileStr.split("\\|");
                String latLongArr[] = null;
                double latitude = 0;
                double longitude = 0;

                for (int i = 0; i < pairArr.length; i++) {
                    String points = pairArr[i];
                    if (!points.equals("")) {
                        latLongArr = pairArr[i].split(",");
                        latitude = Double.parseDouble(latLongArr[0]);
                        longitude = Double.parseDouble(latLongArr[1]);
                        latLong = new LatLng(latitude, longitude);
                        pathPoints.add(latLong);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pathPoints;
    }

    // ---------------------------------------------
    // Sets up the app folder and the path of the lat/long file
    // ---------------------------------------------
    static public void init(Context context)
    {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File appDir = cw.getDir("AppData", Context.MODE_PRIVATE); // Creating folder
        appDirPath = appDir.getAbsolutePath() + "/pathfinder"; // Complete path for saving files
        // getDir creates the private directory when needed, so mkdir only has to create the
        // "pathfinder" subfolder.
        File appDirForPath = new File(appDirPath);

        // app folder for storing all files
        if(!appDirForPath.exists())
        {
            appDirForPath.mkdir();
        }

        latLongFilePath = appDirPath + "/LatLong.txt";
    }

     /**
      * Values are stored as strings, which loadSettings parses back with Integer.parseInt.
      */
     static private void saveEventCounters(Context context)
     {
         PreferenceStore prefStore = new PreferenceStore(context);

         // save totals
         prefStore.setStringPref(keyNormalHardBreak,        DrivingStats.hardBreakTotal + "");
         prefStore.setStringPref(keyNormalRapidAcc,         DrivingStats.rapidAccTotal  + "");
         prefStore.setStringPref(keyNormalDangerousMnvr,    DrivingStats.dangerousManeuverTotal  + "");
         prefStore.setStringPref(keyNormalSpeedLimit,       DrivingStats.speedLimitTotal  + "");
         // save counts
         prefStore.setStringPref(keyEventHardBreak,         DrivingStats.hardBreakCount  + "");
         prefStore.setStringPref(keyEventRapidAcc,          DrivingStats.rapidAccCount  + "");
         prefStore.setStringPref(keyEventDangerousMnvr,     DrivingStats.dangerousManeuverCount  + "");
         prefStore.setStringPref(keyEventSpeedLimit,        DrivingStats.speedLimitCount  + "");

     }

    /**
     * Before any save, the "" default makes the first parseInt throw, so every counter keeps its
     * current value. A later failure leaves the earlier counters loaded. The points file is read
     * regardless.
     */
    static public void loadSettings(Context context) {

        PreferenceStore prefStore = new PreferenceStore(context);

        try {
            // load totals
            DrivingStats.hardBreakTotal         = Integer.parseInt( prefStore.getStringPref(keyNormalHardBreak,     ""));
            DrivingStats.rapidAccTotal          = Integer.parseInt( prefStore.getStringPref(keyNormalRapidAcc,     ""));
            DrivingStats.dangerousManeuverTotal = Integer.parseInt( prefStore.getStringPref(keyNormalDangerousMnvr,""));
            DrivingStats.speedLimitTotal        = Integer.parseInt( prefStore.getStringPref(keyNormalSpeedLimit,   ""));

            // load counts
            DrivingStats.hardBreakCount         = Integer.parseInt( prefStore.getStringPref(keyEventHardBreak,     ""));
            DrivingStats.rapidAccCount          = Integer.parseInt( prefStore.getStringPref(keyEventRapidAcc,      ""));
            DrivingStats.dangerousManeuverCount = Integer.parseInt( prefStore.getStringPref(keyEventDangerousMnvr, ""));
            DrivingStats.speedLimitCount        = Integer.parseInt( prefStore.getStringPref(keyEventSpeedLimit,    ""));
        }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            GoogleMapsActivity.pathPoints = readLatLongFile();
    }

    static public void reset()
    {
        deleteLatLongFile();
        // Points still in the buffer are discarded along with the file.
        recentPoints.clear();
    }

    /**
     * Up to ten points exist only in memory until the next flush.
     */
    static public void addPoint(LatLng point, Context context)
    {
        if( recentPoints.size() >= 10)
        {
            //flush recent to file
            flushPointsToFile();
            // save event counters
            saveEventCounters(context);

            // reset and add current point
            recentPoints.clear();
            recentPoints.add(point);
        }
        else
        {
            recentPoints.add(point);
        }
    }

    /**
     * Opens the file in append mode so earlier batches stay. Each point is written as "lat,lng|"
     * with no newline, the format readLatLongFile parses.
     */
    static private void flushPointsToFile()
    {
        File llFile = new File(latLongFilePath);
        if (!llFile.exists())
        {
            try
            {
                llFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;
        try {
            fOut = new FileOutputStream(llFile, true);
            osw = new OutputStreamWriter(fOut);

            LatLng latLong = null;
            for (int i = 0; i < recentPoints.size(); i++)
            {
                latLong = recentPoints.get(i);
                String toBeWritten = latLong.latitude + "," + latLong.longitude + "|";
                osw.append(toBeWritten);
            }
            osw.close();
            fOut.close();
       } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
