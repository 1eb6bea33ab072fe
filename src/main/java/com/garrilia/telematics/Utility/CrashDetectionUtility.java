/*
 * Buffers sensor readings as CSV lines in per-minute files under a trip folder and, once crash
 * timestamps are saved to preferences, cuts the readings around each crash into its own
 * CRASH_<id>.csv file. appendReadingLine writes each line through getFileToWrite, which reuses or
 * starts a file named <start millis>_<HH:mm>.csv with basicCsvHeader as its first line.
 * readSensorReadingFiles runs on a new thread started by startSensorReadingThread. It picks the
 * files nearest each crash, parses them with parseReadingLine, trims to readingWindow readings
 * around the impact, adds peak values from preferences through buildCsvLine, then deletes the
 * files it listed. deleteUnnecessaryFiles prunes old files that lie near no stored crash. All of
 * them share the folder from getCrashDataDirectory, the static settings, and the crash_timestamp
 * and other_acc_readings preference keys.
 */
package com.garrilia.telematics.Utility;

import android.content.Context;

import com.garrilia.telematics.model.CrashReadingModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TimeZone;

import app.api.AppState;
import config.CfgLoader;
import app.events.ProjectHandler;
import app.events.TripSegmentReport;
import prefs.PreferenceStore;

/**
 * Holds only static members, so its settings and lists are shared by every caller and thread in
 * the process.
 */
public class CrashDetectionUtility {

    public static int pendingCount = 0;
    public static int batchSize = 5;
    public static int maxFileSizeMb = 499;
    public static int sampleCount = 5;
    public static int retryCount = 4;
    public static int peakWindowSize = 10;
    public static int peakLimit = 15;
    /**
     * Absolute per-axis value above which exceedsThreshold reports a peak from that single axis
     * alone.
     */
    public static int highThreshold = 10;
    /**
     * Absolute per-axis value that at least two axes must exceed together for exceedsThreshold to
     * report a peak when no axis passes highThreshold.
     */
    public static int lowThreshold = 3;
    public static int minReadings = 5;
    public static int maxReadings = 300;
    /**
     * Number of parsed readings kept before the impact reading, and also the number kept from the
     * impact onward, when readSensorReadingFiles cuts a crash file.
     */
    public static int readingWindow = 6000;
    public static double gravityAcceleration = 9.81;
    /**
     * Used both as minutes in crashPreDuration and as a count of whole files in
     * readSensorReadingFiles; only its sum with afterWindow matters in either place.
     */
    public static int beforeWindow = 1;
    /**
     * With beforeWindow the sum is 3, so crashPreDuration is 3 * 60 * 1000 = 180000 ms and
     * readSensorReadingFiles reads up to 3 files on each side of the crash file. crashPreDuration
     * is fixed when the class loads, so changing this field later moves the file window but not
     * the time window.
     */
    public static int afterWindow = 2;
    public static int sensorCount = 5;

    // time window kept around a crash, in milliseconds
    public final static long crashPreDuration = (beforeWindow+afterWindow) * 60 * 1000;


    public static String unavailableText = "NOT AVAILABLE";
    public static String defaultValue = "0";
    public static String defaultSensorMode = "3";
    public static String defaultRateMode = "2";
    public static String defaultOrientation = "Portrait";

    public static String updateDataAction = "UPDATE_DATA_ACTION";
    public static String actionExtraKey = "action";
    public static String dataExtraKey = "data";
    /**
     * Preference key for a comma-separated list of crash timestamps in milliseconds, compared with
     * file start times. Empty entries are skipped, every other entry must parse as a long, and
     * each is also matched as text against reading ids.
     */
    public static String crashTimestampKey = "crash_timestamp";

    public static String readingIdKey = "reading_id";
    public static String readingFilePathKey = "reading_file_path";
    /**
     * Preference key for peak records joined by recordSeparator. Each record holds fields joined
     * by fieldSeparator: the crash id first, then twelve peak values, read in that order by
     * buildCsvLine.
     */
    public static String otherAccReadingsKey = "other_acc_readings";

    /**
     * Passed to String.split as a regular expression; a comma has no special meaning there, so it
     * splits on literal commas. Values placed into lines must not contain a comma, or columns
     * shift when the line is read back.
     */
    public static String fieldSeparator = ",";
    /**
     * Separates whole peak records in the other_acc_readings preference; when used as a split
     * pattern, the two hyphens match literally.
     */
    public static String recordSeparator = "--";


    /**
     * Thirty columns, written as the first line of every reading file and of each merged debug
     * file; parseReadingLine drops a line only when it equals this string exactly.
     */
    public static String basicCsvHeader = "READING ID,LATEST ACCELERATION TIMESTAMP,ACCELERATION X W/GRAVITY, ACCELERATION Y W/GRAVITY, ACCELERATION Z W/GRAVITY," +
            "ACCELERATION X W/O GRAVITY, ACCELERATION Y W/O GRAVITY, ACCELERATION Z W/O GRAVITY," +
            "ACCELERATION X W/GRAVITY ENU, ACCELERATION Y W/GRAVITY ENU, ACCELERATION Z W/GRAVITY ENU ," +
            "LATEST G FORCE(W/O GRAVITY UNORIENTED) ," +
            "MAGNETIC FIELD TIMESTAMP ,MAGNETIC FIELD X, MAGNETIC FIELD Y, MAGNETIC FIELD Z, PITCH(MAGNETIC FIELD X ENU),ROLL(MAGNETIC FIELD Y ENU) ,AZIMUTH(MAGNETIC FIELD Z ENU)," +
            "LATEST GYROSCOPE TIMESTAMP,LATEST GYROSCOPE X, LATEST GYROSCOPE Y, LATEST GYROSCOPE Z, OMEGA MAGNITUDE ," +
            "GRAVITY TIMESTAMP ,GRAVITY X, GRAVITY Y, GRAVITY Z,DEVICE ANGLE,ORIENTATION";


    /**
     * Forty-two columns heading each CRASH_ file. buildCsvLine emits exactly forty-two fields to
     * go under them: the thirty plain fields plus five acceleration peak values, five gyroscope
     * peak values, and the impact and confidence values.
     */
    public static String peakCsvHeader = "READING ID,LATEST ACCELERATION TIMESTAMP,ACCELERATION X W/GRAVITY, ACCELERATION Y W/GRAVITY, ACCELERATION Z W/GRAVITY," +
            "ACCELERATION X W/O GRAVITY, ACCELERATION Y W/O GRAVITY, ACCELERATION Z W/O GRAVITY," +
            "ACCELERATION X W/GRAVITY ENU, ACCELERATION Y W/GRAVITY ENU, ACCELERATION Z W/GRAVITY ENU ," +
            "LATEST G FORCE(W/O GRAVITY UNORIENTED) ," +
            "LAST PEAK ACCELERATION TIMESTAMP,LAST PEAK ACCELERATION X ABOVE THRESHOLD,LAST PEAK ACCELERATION Y ABOVE THRESHOLD,LAST PEAK ACCELERATION Z ABOVE THRESHOLD, LAST PEAK G FORCE ABOVE THRESHOLD," +
            "MAGNETIC FIELD TIMESTAMP ,MAGNETIC FIELD X, MAGNETIC FIELD Y, MAGNETIC FIELD Z, PITCH(MAGNETIC FIELD X ENU),ROLL(MAGNETIC FIELD Y ENU) ,AZIMUTH(MAGNETIC FIELD Z ENU)," +
            " LATEST GYROSCOPE TIMESTAMP, LATEST GYROSCOPE X, LATEST GYROSCOPE Y, LATEST GYROSCOPE Z, OMEGA MAGNITUDE ," +
            "LAST PEAK GYROSCOPE TIMESTAMP,LAST PEAK GYROSCOPE X ABOVE THRESHOLD, LAST PEAK GYROSCOPE Y ABOVE THRESHOLD ,LAST PEAK GYROSCOPE Z ABOVE THRESHOLD,PEAK OMEGA MAGNITUDE GYROSCOPE ," +
            "GRAVITY TIMESTAMP ,GRAVITY X, GRAVITY Y, GRAVITY Z,DEVICE ANGLE,ORIENTATION,IMPACT DETECTED, CONFIDENCE LEVEL";


    public static ArrayList<String> pendingEntries = new ArrayList<>();

    /**
     * Euclidean length of the first three elements; for example {3, 4, 0} gives sqrt(9 + 16 + 0) =
     * 5. An array shorter than three throws ArrayIndexOutOfBoundsException, and extra elements are
     * ignored.
     */
    public static double magnitude(double[] vec) {
        return Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1] + vec[2] * vec[2]);
    }

    /**
     * Reads the first three strings as x, y and z and reports a peak when any absolute value is
     * above highThreshold, or when any two are above lowThreshold. With the defaults 10 and 3,
     * (-12, 0, 0) is a peak by the first rule, (4, -5, 1) is a peak by the second, and (4, 1, 1)
     * is not. Non-numeric text throws NumberFormatException to the caller, and fewer than three
     * values throws ArrayIndexOutOfBoundsException.
     */
    public static boolean exceedsThreshold(String[] values) {
        boolean isPeak = false;
        double x = Double.parseDouble(values[0]);
        double y = Double.parseDouble(values[1]);
        double z = Double.parseDouble(values[2]);
        if (x < 0) x = x * (-1);
        if (y < 0) y = y * (-1);
        if (z < 0) z = z * (-1);
        // Comparisons are strict, so a value exactly equal to a threshold does not count.
        if (x > highThreshold || y > highThreshold || z > highThreshold) {
            isPeak = true;
        } else if ((x > lowThreshold && y > lowThreshold) || (x > lowThreshold && z > lowThreshold) || (y > lowThreshold && z > lowThreshold)) {
            isPeak = true;
        }
        return isPeak;
    }

    /**
     * Keeps a non-CRASH file when it started within crashPreDuration of now, or within
     * crashPreDuration of any stored crash timestamp, and deletes every other non-CRASH file in
     * the trip folder. With the default 180000 ms, a file starting at 1000000 is kept for a crash
     * at 1150000 (gap 150000) but not for one at 1200001 (gap 200001). If any name cannot be
     * parsed, the method throws before its deletion pass runs.
     */
    public static void deleteUnnecessaryFiles(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        ArrayList<String> filesBetweenCrashTime = new ArrayList<>();
        // getTimeInMillis returns epoch milliseconds, which the chosen zone does not change, so
        // this value compares directly with the millisecond prefix of file names.
        long currentMillis = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30")).getTimeInMillis();
        AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "getCrashDataDirecFile called from deleteUnnecessaryFiles ");
        File crashDataFolder = getCrashDataDirectory();
        File[] filesInFolder = crashDataFolder.listFiles();
        String crashIdList = preferenceStore.getString(crashTimestampKey, "");
        // An empty preference splits into one empty string, which the inner loop skips, so with no
        // crashes stored only the age test can keep a file.
        String[] crashIds = crashIdList.split(",");
        if (filesInFolder.length > 0) {
            for (int j = 0; j < filesInFolder.length; j++) {
                String fileName = filesInFolder[j].getName();
                if (fileName.contains("CRASH")) continue;
                // The text before the first underscore is the file's start time in milliseconds,
                // as named by getFileToWrite; a name without that numeric prefix makes this line
                // throw.
                long fileStartTime = Long.parseLong(fileName.substring(0, fileName.indexOf("_")));
                long gap = currentMillis - fileStartTime;
                if (gap <= crashPreDuration) {
                    filesBetweenCrashTime.add(fileName);
                } else {
                    if (crashIds.length > 0) {
                        for (int i = 0; i < crashIds.length; i++) {
                            if (!crashIds[i].isEmpty()) {
                                long crashId = Long.parseLong(crashIds[i]);
                                long crashGap = crashId - fileStartTime;
                                // The distance is taken in both directions, so files started
                                // shortly before or after a crash are both kept.
                                if (crashGap < 0)
                                    crashGap = crashGap * (-1);
                                if (crashGap <= crashPreDuration) {
                                    filesBetweenCrashTime.add(fileName);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Deletion is a second pass that runs after every keep decision is made; names are
            // matched against the kept list, so a name added to it twice does no harm.
            for (int k = 0; k < filesInFolder.length; k++) {
                String fileName = filesInFolder[k].getName();
                if (!filesBetweenCrashTime.contains(fileName) && !fileName.contains("CRASH")) {
                    File file = new File(crashDataFolder, fileName);
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns <tempFilePath>/<tripId>, creating it and any missing parents. The writer, the
     * cleanup and the crash reader all resolve the folder here, so the current tripId decides
     * which trip's files they see.
     */
    public static File getCrashDataDirectory() {
        String tempDir = ProjectHandler.tempFilePath + "/" + TripSegmentReport.tripId;
        AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "getCrashDataDirecFile path "+ tempDir);
        File tempFile = new File(tempDir);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        return tempFile;
    }

    /**
     * Returns one line in peakCsvHeader's column order for a reading. When the reading's id equals
     * crashId, each other_acc_readings record whose first field is crashId overwrites the
     * reading's twelve peak fields, and a later matching record wins. Other readings keep whatever
     * peak values the model already holds. The reading passed in is modified, and the preference
     * string is read again on every call.
     */
    public static String buildCsvLine(Context context, String crashId, CrashReadingModel entry) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        String allPeakValues = preferenceStore.getString(otherAccReadingsKey, "");
        String[] div = allPeakValues.split(recordSeparator);
        if (entry.getEventId().equals(crashId)) {
            for (int j = 0; j < div.length; j++) {
                String peakdetail = div[j];
                String[] peakValues = peakdetail.split(fieldSeparator);
                // A matching record must have at least 13 fields, indexes 0 to 12, or
                // ArrayIndexOutOfBoundsException is thrown.
                if (peakValues[0].equals(crashId)) {
                    entry.setLastPeakAccelerationTimestamp(peakValues[1]);
                    entry.setLastPeakAccelerationXAboveThreshold(peakValues[2]);
                    entry.setLastPeakAccelerationYAboveThreshold(peakValues[3]);
                    entry.setLastPeakAccelerationZAboveThreshold(peakValues[4]);
                    entry.setLastPeakGForceAboveThreshold(peakValues[5]);
                    entry.setLastPeakGyroscopeTimestamp(peakValues[6]);
                    entry.setLastPeakGyroscopeXAboveThreshold(peakValues[7]);
                    entry.setLastPeakGyroscopeYAboveThreshold(peakValues[8]);
                    entry.setLastPeakGyroscopeZAboveThreshold(peakValues[9]);
                    entry.setPeakOmegaMagnitudeGyroscope(peakValues[10]);
                    entry.setImpactDetected(peakValues[11]);
                    entry.setConfidenceLevel(peakValues[12]);
                }
            }
        }
        // Literal commas and fieldSeparator are mixed in this chain, so the output stays
        // consistent only while fieldSeparator is a comma.
        String line = entry.getEventId() + "," +
                entry.getLatestAccelerationTimestamp() + "," +
                entry.getLatestAccelerationXWOGravity() + "," +
                entry.getLatestAccelerationYWOGravity() + "," +
                entry.getLatestAccelerationZWOGravity() + fieldSeparator +
                entry.getAccelerationXWGravity() + fieldSeparator +
                entry.getAccelerationYWGravity() + fieldSeparator +
                entry.getAccelerationZWGravity() + fieldSeparator +
                entry.getAccelerationXWGravityENU() + fieldSeparator +
                entry.getAccelerationYWGravityENU() + fieldSeparator +
                entry.getAccelerationZWGravityENU() + fieldSeparator +
                entry.getLatestGForce() + "," +
                entry.getLastPeakAccelerationTimestamp() + fieldSeparator +
                entry.getLastPeakAccelerationXAboveThreshold() + "," +
                entry.getLastPeakAccelerationYAboveThreshold() + "," +
                entry.getLastPeakAccelerationZAboveThreshold() + fieldSeparator +
                entry.getLastPeakGForceAboveThreshold() + fieldSeparator +
                entry.getMagneticFieldTimestamp() + fieldSeparator +
                entry.getMagneticFieldX() + fieldSeparator +
                entry.getMagneticFieldY() + fieldSeparator +
                entry.getMagneticFieldZ() + fieldSeparator +
                entry.getPitch() + fieldSeparator +
                entry.getRoll() + fieldSeparator +
                entry.getAzimuth() + fieldSeparator +
                entry.getLatestGyroscopeTimestamp() + fieldSeparator +
                entry.getLatestGyroscopeX() + fieldSeparator +
                entry.getLatestGyroscopeY() + fieldSeparator +
                entry.getLatestGyroscopeZ() + fieldSeparator +
                entry.getOmegaMagnitudeLatest() + fieldSeparator +
                entry.getLastPeakGyroscopeTimestamp() + fieldSeparator +
                entry.getLastPeakGyroscopeXAboveThreshold() + fieldSeparator +
                entry.getLastPeakGyroscopeYAboveThreshold() + fieldSeparator +
                entry.getLastPeakGyroscopeZAboveThreshold() + fieldSeparator +
                entry.getPeakOmegaMagnitudeGyroscope() + fieldSeparator +
                entry.getLatestGravityTimestamp() + fieldSeparator +
                entry.getGravityX() + fieldSeparator +
                entry.getGravityY() + fieldSeparator +
                entry.getGravityZ() + fieldSeparator +
                entry.getDeviceAngle() + fieldSeparator +
                entry.getOrientation() + fieldSeparator +
                entry.getImpactDetected() + "," +
                entry.getConfidenceLevel();
        return line;
    }

    /**
     * Picks the file for the current HH:mm minute, rotates it once it reaches 10 MiB, and makes
     * sure a newly created file starts with basicCsvHeader. Names take the form
     * <millis>_<HH:mm>.csv, for example 12345_14:05.csv.
     */
    private static File getFileToWrite(Context context) {


        long currentMillis = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30")).getTimeInMillis();


        String currentDt = formatTimeHourMinute(currentMillis);
        AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "getCrashDataDirecFile called from getFileToWrite ");
        File crashDataFolder = getCrashDataDirectory();
        File[] filesInFolder = crashDataFolder.listFiles();
        String fileName = "";
        // reuse the file started in the current minute, if any
        if (filesInFolder != null && filesInFolder.length > 0) {
            AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "crashDataFolder  files length " + filesInFolder.length);
            for (File acf : filesInFolder) {
                String name = acf.getName();
                // Takes the text between the first underscore and the first dot, so
                // 12345_14:05.csv gives 14:05. A CRASH_<id>.csv name gives the id instead, which
                // never equals an HH:mm value, so crash files are not reused. A name without a dot
                // makes substring throw.
                String time = name.substring(name.indexOf("_") + 1, name.indexOf("."));
                if (currentDt.equals(time)) {
                    fileName = name;
                    break;
                }
            }
        }
        // A new name uses the current millis as its start time, which readSensorReadingFiles and
        // deleteUnnecessaryFiles later parse back from the prefix.
        if (fileName.isEmpty()) {
            fileName = currentMillis + "_" + currentDt + ".csv";
        } else {
            File f = new File(crashDataFolder, fileName);
            int filelength = (int) f.length();
            // 10 * 1024 * 1024 = 10485760 bytes. At that size a fresh file is named with the
            // current millis and the full one is deleted, so its readings are not kept.
            if (filelength >= (10 * 1024 * 1024)) {
                fileName = currentMillis + "_" + currentDt + ".csv";
                f.delete();
            }
        }
        File tmpFile = new File(crashDataFolder, fileName);
        if (!tmpFile.exists()) {
            try {
                // If creation fails, the File is still returned; the caller's FileOutputStream
                // then tries to create the file itself, and no header is written in that case.
                tmpFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return tmpFile;
            }

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(tmpFile, true);
                OutputStreamWriter out = new OutputStreamWriter(fileOutputStream);
                // Only a file that did not exist before gets the header, so each file has it once,
                // as its first line.
                out.append(basicCsvHeader);
                out.append("\n");
                out.close();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tmpFile;
    }

    /**
     * Returns "0" for zero instead of a formatted time; otherwise HH:mm:ss:SSS from
     * AppUtility.getUsFormatter, with a colon before the milliseconds.
     */
    public static String formatTimeWithMillis(long millis) {
        String time;
        if (millis == 0) {
            time = "0";
        } else {
            SimpleDateFormat sdf = AppUtility.getUsFormatter("HH:mm:ss:SSS");
            time = sdf.format(millis);
        }
        return time;

    }

    /**
     * Unlike the other two formatters, zero is formatted as a time rather than returned as "0";
     * getFileToWrite uses this value in file names and to find the current minute's file.
     */
    public static String formatTimeHourMinute(long millis) {
        String time;
        SimpleDateFormat sdf = AppUtility.getUsFormatter("HH:mm");
        time = sdf.format(millis);
        return time;
    }

    /**
     * Returns "0" for zero, otherwise HH:mm:ss in AppState.timeZone.
     */
    public static String formatTimeHourMinuteSecond(long millis) {
        String time;
        if (millis == 0) {
            time = "0";
        } else {
            // Sets the shared AppState.timeZone to GMT+05:30 when no zone was set, so this call
            // changes global state that any other code reading AppState.timeZone will then see.
            if (AppState.timeZone == null) {
                AppState.timeZone = TimeZone.getTimeZone("GMT+05:30");
            }
            SimpleDateFormat sdf = AppUtility.getUsFormatter("HH:mm:ss");
            sdf.setTimeZone(AppState.timeZone);
            time = sdf.format(millis);
        }
        return time;
    }

    /**
     * Turns one reading-file line back into a model, using the same thirty-field order that
     * buildPlainCsvLine writes, so such a line round-trips. Returns null for the exact header line
     * and for any line with fewer than thirty fields. Peak, impact and confidence fields are left
     * unset.
     */
    public static CrashReadingModel parseReadingLine(String line) {
        if (line.equals(basicCsvHeader)) {
            return null;
        }
        // String.split drops trailing empty strings, so a line whose last fields are empty can
        // count fewer than thirty pieces and be rejected; fields beyond the thirtieth are ignored.
        String[] readingObjects = line.split(fieldSeparator);
        CrashReadingModel crashReadingModel = new CrashReadingModel();
        if (readingObjects.length > 29) {
            crashReadingModel.setEventId(readingObjects[0]);
            crashReadingModel.setLatestAccelerationTimestamp(readingObjects[1]);
            crashReadingModel.setLatestAccelerationXWOGravity(readingObjects[2]);
            crashReadingModel.setLatestAccelerationYWOGravity(readingObjects[3]);
            crashReadingModel.setLatestAccelerationZWOGravity(readingObjects[4]);
            crashReadingModel.setAccelerationXWGravity(readingObjects[5]);
            crashReadingModel.setAccelerationYWGravity(readingObjects[6]);
            crashReadingModel.setAccelerationZWGravity(readingObjects[7]);
            crashReadingModel.setAccelerationXWGravityENU(readingObjects[8]);
            crashReadingModel.setAccelerationYWGravityENU(readingObjects[9]);
            crashReadingModel.setAccelerationZWGravityENU(readingObjects[10]);
            crashReadingModel.setLatestGForce(readingObjects[11]);
            crashReadingModel.setMagneticFieldTimestamp(readingObjects[12]);
            crashReadingModel.setMagneticFieldX(readingObjects[13]);
            crashReadingModel.setMagneticFieldY(readingObjects[14]);
            crashReadingModel.setMagneticFieldZ(readingObjects[15]);
            crashReadingModel.setPitch(readingObjects[16]);
            crashReadingModel.setRoll(readingObjects[17]);
            crashReadingModel.setAzimuth(readingObjects[18]);
            crashReadingModel.setLatestGyroscopeTimestamp(readingObjects[19]);
            crashReadingModel.setLatestGyroscopeX(readingObjects[20]);
            crashReadingModel.setLatestGyroscopeY(readingObjects[21]);
            crashReadingModel.setLatestGyroscopeZ(readingObjects[22]);
            crashReadingModel.setOmegaMagnitudeLatest(readingObjects[23]);
            crashReadingModel.setLatestGravityTimestamp(readingObjects[24]);
            crashReadingModel.setGravityX(readingObjects[25]);
            crashReadingModel.setGravityY(readingObjects[26]);
            crashReadingModel.setGravityZ(readingObjects[27]);
            crashReadingModel.setDeviceAngle(readingObjects[28]);
            crashReadingModel.setOrientation(readingObjects[29]);
            return crashReadingModel;
        }
        return null;
    }

    /**
     * Writes the thirty plain fields in the order parseReadingLine reads them, with no peak
     * values; here it produces the rows of the merged debug files.
     */
    public static String buildPlainCsvLine(Context context, CrashReadingModel entry) {

        return entry.getEventId() + "," +
                entry.getLatestAccelerationTimestamp() + fieldSeparator +
                entry.getLatestAccelerationXWOGravity() + "," +
                entry.getLatestAccelerationYWOGravity() + fieldSeparator +
                entry.getLatestAccelerationZWOGravity() + fieldSeparator +
                entry.getAccelerationXWGravity() + fieldSeparator +
                entry.getAccelerationYWGravity() + fieldSeparator +
                entry.getAccelerationZWGravity() + fieldSeparator +
                entry.getAccelerationXWGravityENU() + fieldSeparator +
                entry.getAccelerationYWGravityENU() + fieldSeparator +
                entry.getAccelerationZWGravityENU() + fieldSeparator +
                entry.getLatestGForce() + fieldSeparator +
                entry.getMagneticFieldTimestamp() + fieldSeparator +
                entry.getMagneticFieldX() + fieldSeparator +
                entry.getMagneticFieldY() + fieldSeparator +
                entry.getMagneticFieldZ() + fieldSeparator +
                entry.getPitch() + fieldSeparator +
                entry.getRoll() + fieldSeparator +
                entry.getAzimuth() + fieldSeparator +
                entry.getLatestGyroscopeTimestamp() + fieldSeparator +
                entry.getLatestGyroscopeX() + fieldSeparator +
                entry.getLatestGyroscopeY() + fieldSeparator +
                entry.getLatestGyroscopeZ() + fieldSeparator +
                entry.getOmegaMagnitudeLatest() + fieldSeparator +
                entry.getLatestGravityTimestamp() + fieldSeparator +
                entry.getGravityX() + fieldSeparator +
                entry.getGravityY() + fieldSeparator +
                entry.getGravityZ() + fieldSeparator +
                entry.getDeviceAngle() + fieldSeparator +
                entry.getOrientation();
    }

    /**
     * Body run on the thread started by startSensorReadingThread.
     */
    private static void runSensorReadingTask(Context context) {
        readSensorReadingFiles(context);
    }

    /**
     * For each stored crash id, collects readings from the source files around it, keeps
     * readingWindow readings on each side of the impact, and writes them with peak values to
     * CRASH_<id>.csv. In debug mode it also copies the readings, two files at a time, into merged
     * files under the app data directory. It ends by deleting every file from the listing taken at
     * the start, so CRASH files created in this call survive while listed CRASH files from earlier
     * calls are removed. The crash_timestamp preference is not cleared here.
     */
    public static void readSensorReadingFiles(Context context) {
        AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "readSensorReadingFiles called");
        PreferenceStore preferenceStore = new PreferenceStore(context);
        AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "getCrashDataDirecFile called from readSensorReadingFiles ");
        String crashIdList = preferenceStore.getString(crashTimestampKey, "");
        File crashDataFolder = getCrashDataDirectory();
        // The folder is listed once; both passes and the final deletion work from this same
        // snapshot, so files written by appendReadingLine after this point are neither read nor
        // deleted.
        File[] filesInFolder = crashDataFolder.listFiles();
        try {
            if (!crashIdList.isEmpty()) {
                HashMap<Long, File> map = new HashMap<>();
                ArrayList<Long> allFilesName = new ArrayList<>();
                if (filesInFolder != null && filesInFolder.length > 0) {
                    for (File acf : filesInFolder) {
                        String name = acf.getName();
                        // CRASH files are left out of the source list. Every other name must begin
                        // with a long and an underscore, or parsing throws into the outer catch
                        // and the deletion step is skipped.
                        if (name.contains("CRASH")) continue;
                        long nameL = Long.parseLong(name.substring(0, name.indexOf("_")));
                        allFilesName.add(nameL);
                        map.put(nameL, acf);
                    }
                }
                // Sorted by ascending start time, so list indexes follow the order in which the
                // files were started.
                allFilesName.sort(new Comparator<Long>() {
                    @Override
                    public int compare(Long o1, Long o2) {
                        return (int) (o1 - o2);
                    }
                });
                String[] crashIds = crashIdList.split(",");
                for (int j = 0; j < crashIds.length; j++) {
                    if (!crashIds[j].isEmpty()) {
                        AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "CRASH ID  " + crashIds[j]);
                        ArrayList<CrashReadingModel> list = new ArrayList<>();
                        long id = Long.parseLong(crashIds[j]);
                        // first file started at or after the crash
                        int crashLocationAsfileNo = allFilesName.size() - 1;
                        for (int i = 0; i < allFilesName.size(); i++) {
                            long filestartTime = allFilesName.get(i);
                            if (filestartTime >= id) {
                                crashLocationAsfileNo = i;
                                break;
                            }
                        }
                        // Worked case with the default sum of 3: starts [0, 60000, 120000, 180000,
                        // 240000, 300000, 360000] and crash 250000 put the centre at index 5, the
                        // file at 300000, so the range is files 2 to 8 before clamping. When no
                        // file starts at or after the crash, the last file is taken as the centre.
                        int startIndex = crashLocationAsfileNo - (beforeWindow + afterWindow) >= 0 ? crashLocationAsfileNo - (beforeWindow + afterWindow) : 0;
                        int endIndex = CrashDetectionUtility.beforeWindow + CrashDetectionUtility.afterWindow + crashLocationAsfileNo;
                        // Clamps the range to the last file, so the example above reads files 2 to
                        // 6. With no source files the centre is -1, the range 0 to -1 reads
                        // nothing, and the crash file gets only its header.
                        if (endIndex >= allFilesName.size()) {
                            endIndex = allFilesName.size() - 1;
                        }
                        for (int k = startIndex; k <= endIndex; k++) {
                            long fileStartTime = allFilesName.get(k);
                            File file = map.get(fileStartTime);
                            if (file != null) {
                                // Lines from all chosen files go into one list in file order; the
                                // header line and short lines come back null from parseReadingLine
                                // and are dropped. A failed read is printed, and the remaining
                                // files are still read.
                                try (BufferedReader br = new BufferedReader(new FileReader(file.getAbsolutePath()))) {
                                    String line = null;
                                    while ((line = br.readLine()) != null) {
                                        CrashReadingModel crashReadingModel = parseReadingLine(line);
                                        if (crashReadingModel != null) {
                                            list.add(crashReadingModel);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        int crashImpactIndex = -1;
                        for (int i = 0; i < list.size(); i++) {
                            CrashReadingModel entry = list.get(i);
                            // Matches the first reading whose id text equals the crash id text
                            // exactly; string equality is used, not numeric comparison.
                            if (entry != null && entry.getEventId().equals(crashIds[j])) {
                                crashImpactIndex = i;
                                AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "Found crash impact index = " + crashImpactIndex);
                                break;
                            }
                        }

                        // keep up to readingWindow readings on each side of the impact
                        int newLoopEnd = list.size();
                        int newLoopStart = 0;
                        // When the impact is not found the index stays -1: the start stays 0 and
                        // the end becomes 5999 for lists longer than that, so the earliest
                        // readings are kept. With the impact at index 10000 of 20000 readings,
                        // indexes 4000 to 15999 are kept: 6000 before it and 6000 from it on.
                        if (crashImpactIndex > readingWindow) {
                            newLoopStart = crashImpactIndex - readingWindow;
                        }
                        if (list.size() > (crashImpactIndex + readingWindow)) {
                            newLoopEnd = crashImpactIndex + readingWindow;
                        }
                        AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "newLoopStart>>  "+newLoopStart);
                        AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "newLoopEnd>>  "+newLoopEnd);
                        AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "crashImpactIndex>>  "+crashImpactIndex);
                        ArrayList<CrashReadingModel> onlyCrashList = new ArrayList<>();
                        for (int i = newLoopStart; i < newLoopEnd; i++) {
                            CrashReadingModel crashReadingModel = list.get(i);
                            onlyCrashList.add(crashReadingModel);
                        }
                        // Named from the crash id text; the other passes skip it because its name
                        // contains CRASH.
                        File crashDataFile = new File(crashDataFolder, "CRASH_" + crashIds[j] + ".csv");
                        if (!crashDataFile.exists()) {
                            try {
                                crashDataFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "onlyCrashList>>  "+onlyCrashList.size());
                        try {
                            // The file is opened in append mode and a header is written every
                            // time, so a second run for a crash id whose file still exists adds a
                            // second header and a second copy of the readings.
                            FileOutputStream fileOutputStream = new FileOutputStream(crashDataFile, true);
                            OutputStreamWriter out = new OutputStreamWriter(fileOutputStream);
                            out.append(peakCsvHeader);
                            out.append("\n");
                            AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "onlyCrashList looping start  ");
                            for (int i = 0; i < onlyCrashList.size(); i++) {
                                CrashReadingModel crashReadingModel = onlyCrashList.get(i);
                                // Peak values go only into the reading whose id is this crash id;
                                // buildCsvLine reads the preference again for every line.
                                out.append(buildCsvLine(context, crashIds[j],crashReadingModel));
                                out.append("\n");
                            }
                            out.close();
                            fileOutputStream.close();
                            AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "onlyCrashList looping END ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Runs whether or not any crash ids were stored, building the same sorted source list
            // again from the same snapshot.
            if (CfgLoader.isDebugMode == 1) {
                HashMap<Long, File> map = new HashMap<>();
                ArrayList<Long> allFilesName = new ArrayList<>();
                if (filesInFolder != null && filesInFolder.length > 0) {
                    for (File acf : filesInFolder) {
                        String name = acf.getName();
                        if (name.contains("CRASH")) continue;
                        long nameL = Long.parseLong(name.substring(0, name.indexOf("_")));
                        allFilesName.add(nameL);
                        map.put(nameL, acf);
                    }
                }
                allFilesName.sort(new Comparator<Long>() {
                    @Override
                    public int compare(Long o1, Long o2) {
                        return (int) (o1 - o2);
                    }
                });
                // Merged output goes to <app data dir>/<mergedCrashDataDirectoryName>/<tripId>;
                // the parent is made with mkdir and the trip folder with mkdirs.
                String combinedDir = AppUtility.getAppDataDirectory(context) + "/" + AppUtility.mergedCrashDataDirectoryName;
                File crashCombinedDir = new File(combinedDir);
                if (!crashCombinedDir.exists()) {
                    crashCombinedDir.mkdir();
                }
                String tempDir = combinedDir + "/" + TripSegmentReport.tripId;
                AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "getCrashDataDirecFile path " + tempDir);
                File tempFile = new File(tempDir);
                if (!tempFile.exists()) {
                    tempFile.mkdirs();
                }
                // every two source files are merged into one output file
                File tmp = null;
                for (int i = 0; i < allFilesName.size(); i++) {
                    long fileStartTime = allFilesName.get(i);
                    File file = map.get(fileStartTime);
                    if (file != null) {
                        // Even positions open a new output named after that source file and write
                        // its header. Sources 0 and 1 therefore land in a file named after source
                        // 0, sources 2 and 3 in one named after source 2, and so on. Append mode
                        // means a rerun adds to any merged file that already exists.
                        if (i % 2 == 0) {
                            tmp = new File(tempDir + "/" + file.getName());
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(tmp, true);
                                OutputStreamWriter out = new OutputStreamWriter(fileOutputStream);
                                out.append(basicCsvHeader);
                                out.append("\n");
                                out.close();
                                fileOutputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        ArrayList<CrashReadingModel> list = new ArrayList<>();
                        // Each source is parsed and written again with buildPlainCsvLine, so only
                        // lines that parseReadingLine accepts reach the merged file.
                        try (BufferedReader br = new BufferedReader(new FileReader(file.getAbsolutePath()))) {
                            String line = null;
                            while ((line = br.readLine()) != null) {
                                CrashReadingModel crashReadingModel = parseReadingLine(line);
                                if (crashReadingModel != null) {
                                    list.add(crashReadingModel);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(tmp, true);
                            OutputStreamWriter out = new OutputStreamWriter(fileOutputStream);
                            for (int k = 0; k < list.size(); k++) {
                                CrashReadingModel crashReadingModel = list.get(k);
                                out.append(buildPlainCsvLine(context, crashReadingModel));
                                out.append("\n");
                            }
                            out.close();
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Deletes every listed file, sources and earlier CRASH files alike, even when no crash
            // id was stored. An exception earlier in the try skips this step and leaves the files
            // in place.
            if (filesInFolder != null && filesInFolder.length > 0) {
                AppUtility.logChunked(CrashDetectionUtility.class.getSimpleName(), "DELETE files.length  "+filesInFolder.length);
                for (File f : filesInFolder) {
                    f.delete();
                }
            }

        } catch (Exception e) {
            // Any failure inside the try, such as a crash id that is not a number, is printed and
            // ends the run here.
            e.printStackTrace();
        }
    }

    /**
     * Starts a new thread on each call and returns at once; this code takes no lock, so callers
     * decide whether runs may overlap with each other or with appendReadingLine.
     */
    public static void startSensorReadingThread(Context context) {
        Thread t = new Thread(() -> runSensorReadingTask(context));
        t.start();
    }

    /**
     * Appends one reading line and a newline to the current minute's file, below the header that
     * getFileToWrite adds to new files. The line is written as given, and readSensorReadingFiles
     * keeps it only if it has at least thirty comma-separated fields, as buildPlainCsvLine
     * produces.
     */
    public static void appendReadingLine(Context context, String line) {
        // Null, empty or all-whitespace lines return before getFileToWrite is called, so they
        // create neither rows nor files.
        if (line != null && !line.trim().isEmpty()) {
            // The folder is listed again on every call to find the current minute's file.
            File tmpFile = getFileToWrite(context);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(tmpFile, true);
                OutputStreamWriter out = new OutputStreamWriter(fileOutputStream);
                out.append(line);
                out.append("\n");
                out.close();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
