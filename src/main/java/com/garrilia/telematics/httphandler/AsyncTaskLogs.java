/*
 * Uploads buffered debug logs to the log sync endpoint one batch per task run, and chains more
 * runs until nothing is left or a batch cap is reached. Logs come from timestamp-named files in
 * the app's log directory, oldest first; when that directory has no entries, they come from a
 * newline-separated string in preferences. getDebugLogs picks the source and getData reads one
 * file. doInBackground posts the batch through getPostResponseFromURL, and on a success value of
 * "1" updateDebugLogs deletes the sent file or strips the sent text from preferences. onPreExecute
 * bumps a shared static batch counter that doInBackground and onPostExecute read, and
 * onPostExecute either starts the next task or stops the service.
 */
package com.garrilia.telematics.httphandler;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.Utility.StaticMorphCipher;
import com.garrilia.telematics.model.DebugLogsWithSource;
import com.garrilia.telematics.model.ResponseInfo;

import app.api.ApiConfig;
import app.api.AppConstants;
import app.api.AppSettings;
import app.api.AppState;
import app.api.ServiceUrls;
import app.api.SpeedThresholds;

import prefs.PreferenceStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance runs once as an AsyncTask, so a follow-up batch needs a fresh instance, which is
 * why onPostExecute constructs a new one.
 */
public class AsyncTaskLogs extends AsyncTask<String, String, DebugLogsWithSource> {
    /**
     * Used for preferences, log directory paths, connectivity checks and to build the next chained
     * task.
     */
    private final Context context;
    private final String TAG = "AsyncTaskLogs";

    @SneakyThrows
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;

        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();

        return sb.toString();
    }

    /**
     * Deletes the contents depth-first and then the directory itself. When listFiles gives null it
     * returns false and deletes nothing. The result for nested directories is not used, so success
     * rests only on the final delete, which fails while any child remains; a path that does not
     * exist also yields false.
     */
    private boolean deleteDirectory(File path) {

        if (path.exists()) {
            File[] files = path.listFiles();

            if (files == null) {
                return false;

            } else {
                for (File file : files) {
                    if (file.isDirectory())
                        deleteDirectory(file);
                    else
                        if (file.delete()) {
                            AppUtility.logChunked(TAG, "Deleted successfully");
                        }
                }
            }
        }
        return (path.delete());
    }

    /**
     * Returns the contents of the oldest listed file, or null. A file is read only when more than
     * one exists, or when exactly one exists and no write is marked (fileWriteProcessBegin == -1),
     * so a lone file that may still be written stays untouched. Example: timestamps [100, 200]
     * with a write running reads file 100, while [200] with a write running returns null.
     */
    private static DebugLogsWithSource getData(Context context, ArrayList<Long> listOfFileTimestamps, long fileWriteProcessBegin, HashMap<Long,File> fileToSyncHashMap) {
        if(listOfFileTimestamps.size() > 1 || (listOfFileTimestamps.size() == 1 && fileWriteProcessBegin == -1)) {
            DebugLogsWithSource debugLogsWithSource = new DebugLogsWithSource();
            File firstFileToSync = fileToSyncHashMap.get(listOfFileTimestamps.get(0));

            try {
                if (firstFileToSync != null) {
                    // read only first file, later methods will remove files once a batch is sent, then that same method, next batch of file will be read
                    //noinspection ConstantConditions
                    FileInputStream firstFileInputStream = new FileInputStream(firstFileToSync);
                    String basicLogData = convertStreamToString(firstFileInputStream);
                    // An empty file is deleted and dropped from both the list and the map before
                    // recursing. Each call therefore shortens the list by one, and the recursion
                    // ends at a non-empty file or when the read condition above no longer holds.
                    if (basicLogData.isEmpty()) {
                         firstFileToSync.delete();
                         fileToSyncHashMap.remove(listOfFileTimestamps.get(0));
                         listOfFileTimestamps.remove(0);
                         return getData(context,listOfFileTimestamps, fileWriteProcessBegin, fileToSyncHashMap);
                    } else {
                        // Keeping the source file lets updateDebugLogs delete exactly this file
                        // after a successful upload.
                        debugLogsWithSource.setLogsToSync(basicLogData);
                        debugLogsWithSource.setSourceFile(firstFileToSync);
                        return debugLogsWithSource;
                    }
                } else {
                    AppUtility.logDebug(true, context,"firstFileToSync object is null ");
                }
            } catch (Exception e) {
                // A read failure is logged and falls through to return null, which the caller
                // cannot tell apart from having nothing to sync.
                e.printStackTrace();

                if(firstFileToSync == null){
                    AppUtility.logDebug(true, context,"Caught exception because firstFileToSync object is null " + e);
                }else {
                    AppUtility.logDebug(true, context,"Caught exception with firstFileToSync: " + " " + firstFileToSync +"EXCEPTON: " + e);
                }
                AppUtility.logDebug(true, context,"getDebugLogs Exception returning null listOfFileTimestamps size = " + listOfFileTimestamps.size() + "  fileWriteProcessBegin  = " + fileWriteProcessBegin);
            }
        } else {
            AppUtility.logDebug(false, context, "getDebugLogs else returning null listOfFileTimestamps size = " + listOfFileTimestamps.size() + "  fileWriteProcessBegin  = " + fileWriteProcessBegin);
        }
        return null;
    }

    /**
     * Picks the next batch: the oldest timestamp-named file through getData when the log directory
     * has entries, otherwise the whole preference log string. Passing isFromDoInBackground as true
     * enables pruning of old files, while onPostExecute passes false only to look ahead.
     */
    public static DebugLogsWithSource getDebugLogs(Context context, boolean isFromDoInBackground) {

        PreferenceStore preferenceStore = new PreferenceStore(context);

        String logFilesDirectoryPath = AppUtility.getAppDataDirectory(context) + "/" + AppUtility.logFilesDirectoryName;
        File logFilesDir = new File(logFilesDirectoryPath);
        if (!logFilesDir.exists()) {
            logFilesDir.mkdir(); // Create a new directory if it doesn't exist
        }
        // Get a list of files in the existing folder
        File[] existingFiles = logFilesDir.listFiles();
        ArrayList<Long> listOfFileTimestamps = new ArrayList<>();
        HashMap<Long,File> fileToSyncHashMap = new HashMap<>();

        // A null listing or an empty folder sends control to the preference branch below.
        if (existingFiles != null && existingFiles.length > 0) {
            int totalFiles = existingFiles.length;
            // The stored count covers every entry in the folder, parsed or not, and is taken
            // before any pruning. updateDebugLogs decrements it after each uploaded file.
            preferenceStore.putInt("total_file_count", totalFiles);
            for (File existingFile : existingFiles) {
                String fileName = existingFile.getName();
                // The name up to its first dot is taken as a millisecond timestamp, so "1650.log"
                // gives 1650. A name whose prefix is not a number is logged and left out of the
                // list and map, so this method neither syncs nor prunes it.
                String fileTimestampStr = fileName.substring(0, fileName.indexOf("."));
                try {
                    long timestampLong = Long.parseLong(fileTimestampStr);
                    listOfFileTimestamps.add(timestampLong);
                    fileToSyncHashMap.put(timestampLong, existingFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtility.logDebug(true, context,"caught Exception while parseLong " + e + "  Filename : " + fileName);
                }
            }
            // Ascending order puts the oldest file at index 0, which both the pruning loop and
            // getData take first.
            listOfFileTimestamps.sort((o1, o2) -> {
               if (o1 > o2){
                   return 1;
               }else if (o2 > o1){
                   return -1;
               }else {
                   return 0;
               }
            });

            if(isFromDoInBackground) {
                int maxLogFileInCacheThreshold = SpeedThresholds.maxLogFilesInCacheThreshold;

                // Pruning runs only when a positive threshold is exceeded, and it then removes
                // half the threshold, oldest first. With a threshold of 10 and 14 files, 5 are
                // deleted and 9 remain before any upload.
                if (maxLogFileInCacheThreshold > 0 && totalFiles > maxLogFileInCacheThreshold) {
                    int countOfFilesToRemove = maxLogFileInCacheThreshold / 2;
                    AppUtility.logDebug(true, context, "MAX_LOGFILES_IN_CACHE_THRESHOLD  delete process got started ");
                    for (int i = 0; i < countOfFilesToRemove; i++) {
                        File firstFileToSync = fileToSyncHashMap.get(listOfFileTimestamps.get(0));
                        if (firstFileToSync != null) {
                            firstFileToSync.delete();
                            fileToSyncHashMap.remove(listOfFileTimestamps.get(0));
                            listOfFileTimestamps.remove(0);
                        }
                    }
                }
            }

            // A positive value marks when a writer began filling a log file; -1 means no write is
            // in progress.
            long fileWriteProcessBegin = preferenceStore.getLong("keyLogFileWriteProcessBegin", -1);
            long millisNow = System.currentTimeMillis();

            // A marker older than 120000 ms (two minutes) is cleared in preferences as stale. The
            // value already read is still passed to getData, so the clear only takes effect on the
            // next call.
            if(fileWriteProcessBegin > 0 && (millisNow - fileWriteProcessBegin >= 120000)){
                preferenceStore.putLong("keyLogFileWriteProcessBegin", -1);
            }

            return getData(context,listOfFileTimestamps, fileWriteProcessBegin, fileToSyncHashMap);

        } else {
            // condition when files not exist and only shared preference data exist
            DebugLogsWithSource debugLogsWithSource = new DebugLogsWithSource();
            // No source file is set here, which is how updateDebugLogs and onPostExecute tell
            // preference-backed logs from file-backed ones. The empty default yields a blank batch
            // rather than null.
            debugLogsWithSource.setLogsToSync(preferenceStore.getString("debugSharedPref", ""));
            return debugLogsWithSource;
        }
    }

    /**
     * Sends bodyParamsJson as a JSON POST over HTTPS and returns a ResponseInfo with the status
     * code, the body, the "success" field and "isUserActive". Any exception is stored as its
     * message in the result instead of being thrown, so callers always get an object back.
     */
    public static ResponseInfo getPostResponseFromURL(Context context, String uriString, String bodyParamsJson, HashMap<String, String> queryParams, HashMap<String, String> headerParams) {

        AppUtility.logDebug(true, context, "URL:  " + uriString);

        ResponseInfo responseInfo = new ResponseInfo();
        try {
            boolean isFirst = true;
            if (queryParams != null && !queryParams.isEmpty()) {
                Iterator<HashMap.Entry<String, String>> iterator = queryParams.entrySet().iterator();

                while (iterator.hasNext()) {
                    HashMap.Entry<String, String> map = iterator.next();
                    String key = map.getKey();
                    String value = map.getValue();
                    if (isFirst) {
                        isFirst = false;
                        uriString += key +"="+value;
                    } else {
                        uriString += "&" + key +"="+value;
                    }
                }
            }
            // Only spaces are escaped, and only after the query has been added, so "a b" becomes
            // "a%20b".
            uriString = uriString.replaceAll(" ", "%20");
            URL url = new URL(uriString);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            // This replaces the process-wide default socket factory for every later
            // HttpsURLConnection, not only this one. The wrapped TLS context uses the default key
            // and trust managers.
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(sc.getSocketFactory()));
            // The cast means a non-HTTPS URL fails with ClassCastException, which the outer catch
            // records as the exception message.
            HttpsURLConnection connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("environment", "android");
            connection.setRequestProperty("osversion", AppUtility.getAndroidVersion());
            connection.setRequestProperty("appversion", AppUtility.getAppVersion());
            connection.setRequestProperty("buildnumber", AppUtility.getBaseUrl());

            connection.setReadTimeout(ApiClient.timeout);
            connection.setConnectTimeout(ApiClient.timeout);

            // Encrypt the Request body if enabled
            if(ApiConfig.encryptionEnabled) {
                String reqHeader1 = "need_encrypted_response";
                String reqHeader2 = "enc_version";
                String reqHeader3 = "request_body_encrypted";
                String reqHeader4 = "1";
                String encryptedBody = "";

                connection.setRequestProperty(reqHeader1, reqHeader4); // Response body encrypted
                connection.setRequestProperty(reqHeader2, ApiConfig.encVersion);

                try {
                    String encryptedString = StaticMorphCipher.encryptMorphed(bodyParamsJson);
                    if(encryptedString != null) {
                        JSONObject jObj = new JSONObject();
                        try {
                            jObj.accumulate("body", encryptedString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        encryptedBody = jObj.toString();
                        connection.setRequestProperty(reqHeader3, reqHeader4); // Request body encrypted
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                if(!encryptedBody.isEmpty()){
                    bodyParamsJson = encryptedBody;
                }
            }

            // When no session id is held, loadLogoutFlag is called before the Cookie header reads
            // AppState.sessionId again.
            if (AppState.sessionId == null || AppState.sessionId.isEmpty()) {
                AppUtility.loadLogoutFlag(context);

                AppUtility.logDebug(false, context, "GlobalData.sessionId was null for AsyncTaskLogs so called setSessionId");
            }
            connection.setRequestProperty("Cookie", AppState.sessionId);
            // Caller headers are applied last, so one that shares a name with a header set above
            // replaces it.
            if (headerParams != null) {
                for (HashMap.Entry mapEntry : headerParams.entrySet()) {
                    connection.setRequestProperty(mapEntry.getKey().toString(), mapEntry.getValue().toString());
                }
            }

            AppUtility.logChunked("API_BODY: ", bodyParamsJson);
            AppUtility.logChunked("API_HEADER: ", connection.getRequestProperties().toString());

            if (AppUtility.isDebugLoggedUrl(uriString)) {
                AppUtility.logDebug(true, context, "API_HEADER: " + connection.getRequestProperties().toString());
            }

            // If opening or writing the output stream fails, the connection is dropped and the
            // exception is rethrown to the outer catch. The finally block closes the stream in
            // both cases.
            OutputStream os = null;
            try {
                os = connection.getOutputStream();
                os.write(bodyParamsJson.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                connection.disconnect();
                throw e;
            } finally {
                if (os != null) {
                    os.close();
                }
            }

            int statusCode = connection.getResponseCode();
            AppUtility.logChunked("ApiResponse", "POST Response Code :: " + statusCode);

            InputStream responseStream, apiResponse;
            // Codes below 400 are read from the normal stream and 4xx/5xx codes from the error
            // stream, so a server error body is still returned as the response text.
            if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                responseStream = connection.getInputStream();
            } else {
                /* error from server */
                responseStream = connection.getErrorStream();
            }

            apiResponse = responseStream;

            String responseStr = ApiClient.readStream(apiResponse);

            responseInfo.setStatusCode(statusCode);
            String resBody = "";

            String resHeaderKey = "response_body_encrypted";
            List<String> resHeaderVal = connection.getHeaderFields().get(resHeaderKey);

            // The body is decrypted only when encryption is on and the first
            // response_body_encrypted value is "1" after trimming. If decryption throws, the raw
            // text is stored as both response and exception. In every other case the raw text is
            // the response.
            if((resHeaderVal != null) && ApiConfig.encryptionEnabled) {
                String val = resHeaderVal.get(0);
                if(val != null) {
                    if (val.trim().equalsIgnoreCase("1")) {
                        try {
                            AppUtility.logChunked("API_RESPONSE: ", "response_body_encrypted value is 1");
                            String decryptedString =  StaticMorphCipher.decryptMorphed(responseStr);
                            AppUtility.logChunked("API_RESPONSE: ", "Response after decryption" + decryptedString);
                            responseInfo.setResponse(decryptedString);
                        } catch (Exception ex){
                            responseInfo.setException(responseStr);
                            responseInfo.setResponse(responseStr);
                        }
                    } else {
                        resBody = responseStr;
                        responseInfo.setResponse(resBody);
                        AppUtility.logChunked("API_RESPONSE: ", "Response : " + resBody);
                    }
                } else {
                    resBody = responseStr;
                    responseInfo.setResponse(resBody);
                    AppUtility.logChunked("API_RESPONSE: ", "Response : " + resBody);
                }
            } else  {
                resBody = responseStr;
                responseInfo.setResponse(resBody);
                AppUtility.logChunked("API_RESPONSE: ", "Response : " + resBody);
            }
            // The final response must be a JSON object; "success" defaults to "" and
            // "isUserActive" to 1 when absent. A non-JSON body throws here, which leaves the
            // status code and response set and stores the parse error message as the exception.
            JSONObject jsonObject = new JSONObject(responseInfo.getResponse());
            responseInfo.setSuccessValue(jsonObject.optString("success"));
            responseInfo.setUserActiveStatus(jsonObject.optInt("isUserActive", 1));
        } catch (Exception e) {
            responseInfo.setException(e.getMessage());
            e.printStackTrace();
        }
        if(AppUtility.isDebugLoggedUrl(uriString)) {
            AppUtility.logDebug(true, context, "API Response " + responseInfo.getResponse());
        }
        return responseInfo;
    }

    /**
     * Resets keyLogDataCount to the number of newline-separated entries in debugSharedPref when
     * the two differ, so a stored count of 7 with 4 lines becomes 4. Because splitting an empty
     * string yields one element, an empty log store is counted as 1.
     */
    private static void updateLatestLogCount(Context context){
        // Not using getDebugLogs method to get debug Logs
        try {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            String logs = preferenceStore.getString("debugSharedPref", "");
            int debugDataCount = preferenceStore.getInt("keyLogDataCount", 0);
            String[] listOfSharedPreferenceTimeStamp = logs.split("\n");
            if (debugDataCount != listOfSharedPreferenceTimeStamp.length) {
                AppUtility.logDebug(true, context, "incorrect latest log count in KEY_LOG_DATA_COUNT " + debugDataCount);
                int updatedDebugDataCount = listOfSharedPreferenceTimeStamp.length;
                preferenceStore.putInt("keyLogDataCount", updatedDebugDataCount);
                AppUtility.logDebug(true, context, "updated latest log count in KEY_LOG_DATA_COUNT with " + updatedDebugDataCount);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppUtility.logDebug(true, context, "Exception occurred in updateLatestLogCount" + e);
        }
    }

    public  AsyncTaskLogs(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The static counter is bumped on the main thread before each run. doInBackground treats 1
        // as the first batch, and onPostExecute stops chaining once the counter reaches
        // AppSettings.maxLogBatches.
        AppConstants.logBatchCount+=1;
        AppUtility.logChunked(TAG, "DEBUG_LOGS_URL onPreExecute CALLED  LOG_BATCH : " + AppConstants.logBatchCount);
    }

    /**
     * Removes a batch the server accepted. A file-backed batch deletes its file and lowers
     * total_file_count by one. A preference-backed batch subtracts its line count from
     * keyLogDataCount, floored at 0, and cuts its text out of debugSharedPref.
     */
    public void updateDebugLogs(DebugLogsWithSource debugLogsWithSource) {
        // remove that much data from preference
        PreferenceStore preferenceStore = new PreferenceStore(context);
        int totalFileCounts = preferenceStore.getInt("total_file_count", 0);
        if(debugLogsWithSource.getSourceFile() != null){
            debugLogsWithSource.getSourceFile().delete();
            preferenceStore.putInt("total_file_count", totalFileCounts - 1);
        } else {
            String logs = preferenceStore.getString("debugSharedPref", "");
            int debugDataCount = preferenceStore.getInt("keyLogDataCount", 0);
            String chunkLogs = debugLogsWithSource.getLogsToSync();
            // Example: a count of 5 and a chunk of 3 lines gives 2, while a chunk of 7 lines would
            // give -2, which is then clamped to 0.
            String[] timeTimes = chunkLogs.split("\n");
            //Removing timestamps count from the debugDataCount
            if (timeTimes != null && timeTimes.length > 0)
                debugDataCount = debugDataCount - timeTimes.length;
            debugDataCount = debugDataCount >= 0 ? debugDataCount : 0;
            // String.replace removes every occurrence of the chunk. The text used is the untrimmed
            // text from getDebugLogs, not the trimmed copy that was sent, so it matches what was
            // read from preferences.
            logs = logs.replace(chunkLogs, "");
            preferenceStore.putString("debugSharedPref", logs);
            preferenceStore.putInt("keyLogDataCount", debugDataCount);
        }
    }

    @Override
    protected DebugLogsWithSource doInBackground(String... params) {

        // Only the first batch of a chain re-checks the stored log count.
        if (AppConstants.logBatchCount == 1) {
            updateLatestLogCount(context);
        }

        DebugLogsWithSource debugLogsWithSource = null;
        String syncLog = "";
        try {
            // Passing true lets getDebugLogs prune old files. Any exception leaves syncLog empty,
            // and control falls to the branches below.
            debugLogsWithSource = getDebugLogs(context, true);
            if (debugLogsWithSource != null && debugLogsWithSource.getLogsToSync() != null)
                syncLog = debugLogsWithSource.getLogsToSync().trim();
        } catch (Exception e) {
            AppUtility.logDebug(true, context, "Exception while syncing logs in doInBackground:" + e.getMessage());
            e.printStackTrace();
        }

        // Without a connection nothing is sent or removed, and null is returned.
        if (!AppUtility.isInternetAvailable(context)) {
            AppUtility.logDebug(false, context, "AsyncTaskLogs call didn't continue as internet is not available");
            return null;
        } else if (!syncLog.trim().equals("")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The trimmed batch is sent as {"data": <logs>} with no extra query or header
                // parameters.
                jsonObject.put("data", syncLog);
            } catch (JSONException e) {
                AppUtility.logDebug(true, context, "JSONException while syncing logs in addToJson:" + e.getMessage());
                e.printStackTrace();
                return null;
            }
            String bodyParams = jsonObject.toString();
            AppUtility.logChunked(TAG, "DEBUG_LOGS_URL API CALLED LOG_BATCH: " + AppConstants.logBatchCount);
            AppUtility.logChunked(TAG, "Logs Sync Api URL: " + ServiceUrls.logSyncUrl);
            ResponseInfo responseInfo = getPostResponseFromURL(context, ServiceUrls.logSyncUrl, bodyParams, null, null);
            if (responseInfo != null) {
                AppUtility.logChunked(TAG, "responseInfo  " + responseInfo.getSuccessValue());
                AppUtility.logChunked(TAG, "responseInfo  isApiResponseSucces " + AppUtility.isResponseValid(context, responseInfo));
            }
            // Only a success value of "1" counts as delivered, and only then is the batch removed
            // locally. A failed upload leaves the same file or text to be picked up again.
            if (responseInfo != null && responseInfo.getSuccessValue().equals("1")) {
                AppUtility.logChunked(TAG, "responseInfo  success msg " + responseInfo.getResponse());
                AppUtility.logDebug(true, context, "Logs Syncing API Response successful.");
                if (debugLogsWithSource != null) {
                    debugLogsWithSource.setResponseInfo(responseInfo);
                    // remove that much data from preference
                    updateDebugLogs(debugLogsWithSource);
                    return debugLogsWithSource;
                }
            } else {
                AppUtility.logDebug(false, context, "Logs syncing Response: " + responseInfo.getResponse() + " Exception: " + responseInfo.getException() + " Status code: " + responseInfo.getStatusCode());
            }
        } else if (debugLogsWithSource != null) {
            AppUtility.logDebug(true, context, "Log data size is 0");
            String logFilesDirectoryPath = AppUtility.getAppDataDirectory(context) + "/" + AppUtility.logFilesDirectoryName;

            File logFilesDirectory = new File(logFilesDirectoryPath);
            boolean isDirDeleted = deleteDirectory(logFilesDirectory);
            AppUtility.logDebug(true, context, "Log data size was 0 so deleting directory isDirDeleted: " + isDirDeleted);
        }
        return null;
    }

    @Override
    protected void onPostExecute(DebugLogsWithSource result) {
        super.onPostExecute(result);
        // intentionally file counts are not getting deleted here, files will be deleted one by one

        if (result != null && result.getResponseInfo() != null) {
            AppUtility.logChunked(TAG, "onPostExecute ResponseInfo  " + result.getResponseInfo().getSuccessValue());
        }

        // Runs on the main thread after each batch and looks ahead without pruning to decide
        // whether to chain. The decision rests on the remaining data and the batch counter, not on
        // whether this batch succeeded.
        DebugLogsWithSource nextToSync = getDebugLogs(context, false);
        PreferenceStore preferenceStore = new PreferenceStore(context);
        int debugDataCount = preferenceStore.getInt("keyLogDataCount", 0);
        if (AppConstants.logBatchCount < AppSettings.maxLogBatches && nextToSync != null && nextToSync.getLogsToSync() != null && !nextToSync.getLogsToSync().trim().isEmpty()) {
            AppUtility.logDebug(false, context, "Logs Syncing API onPostExecute called if with debugDataCount " + debugDataCount);
            // File-backed data always chains another task. Preference-backed data chains only when
            // keyLogDataCount exceeds AppSettings.logCountThreshold; otherwise the service is
            // stopped.
            if(nextToSync.getSourceFile() == null &&  debugDataCount > AppSettings.logCountThreshold){
                AppUtility.logChunked(TAG, "onPostExecute if " + debugDataCount);
                new AsyncTaskLogs(context).execute();
            } else if(nextToSync.getSourceFile() != null) {
                AppUtility.logChunked(TAG, "onPostExecute else if");
                new AsyncTaskLogs(context).execute();
            } else {
                AppUtility.logChunked(TAG, "onPostExecute else called");
                AppUtility.stopServiceIfApplicable(context);
            }
        } else {
            if (!AppUtility.isInternetAvailable(context)) {
                AppUtility.logDebug(false, context, "AsyncTaskLogs onPostExecute call didn't continue as internet is not available");
            } else {
                AppUtility.logDebug(false, context, "Logs Syncing API onPostExecute called Now no logs left to sync ");
            }

            // Reached when the batch cap is hit or no non-blank data remains. The internet check
            // above only chooses which message is logged.
            AppUtility.stopServiceIfApplicable(context);
        }
    }
}
