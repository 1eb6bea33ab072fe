package com.garrilia.telematics.Utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrilia.telematics.httphandler.ApiClient;
import com.garrilia.telematics.model.ResponseInfo;
import com.garrilia.telematics.model.TripInfo;
import com.garrilia.telematics.model.TripInfos;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import app.api.ServiceUrls;
import app.events.ProjectHandler;
import app.events.TripSegmentReport;
import prefs.PreferenceStore;

/**
 * Uploads what trip recording leaves behind: the saved trips (TripSegmentReport's "tripinfos",
 * with their events) to driveSyncUrl, each synced trip's raw data folder (decrypted and gzipped by
 * EncryptedTripFiles / RawDataZipper) to tripDataV2Url, and the event files of the Events folder to
 * driveEventsUrlOne. Work runs on a background thread; a pending logout goes on once nothing is
 * left to sync.
 */
public class TripSyncUtility {
    private static final Object lock = new Object();
    private final Context context;

    public TripSyncUtility(Context context) {
        this.context = context;
    }

    /** True while saved trips wait for upload or raw data folders of finished trips remain. */
    public static boolean isSyncRequired(Context context) {
        return !TripSegmentReport.loadTripInfos(context).getTripInfoArr().isEmpty() || !pendingTripFolders().isEmpty();
    }

    public void syncPendingTrips() {
        syncTrips();
    }

    public void syncTrips() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    uploadTrips();
                    uploadRawData();
                    uploadEvents();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean logoutPending = !new PreferenceStore(context).getString("handlePendinglogout", "").isEmpty();
                        if (logoutPending && !isSyncRequired(context)) {
                            AppUtility.logoutIfRequiredAfterSync(context);
                        }
                    }
                });
            }
        }).start();
    }

    public void syncAll() {
        syncTrips();
        uploadPendingLogs();
    }

    /** The debug logs go through AsyncTaskLogs, which syncLogsIfRequired starts once at a time. */
    public void uploadPendingLogs() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppUtility.syncLogsIfRequired(context);
            }
        });
    }

    /** Posts the saved trips, a batch at a time, and drops each batch from the store once accepted. */
    void uploadTrips() {
        while (true) {
            TripInfos tripInfos = TripSegmentReport.loadTripInfos(context);
            if (tripInfos.getTripInfoArr().isEmpty()) return;
            HashMap<String, TripInfo> pending = new HashMap<>();
            for (TripInfo tripInfo : tripInfos.getTripInfoArr()) {
                pending.put(String.valueOf(tripInfo.getTripId()), tripInfo);
            }
            JSONArray trips = TripSegmentReport.buildTripsJson(pending, context);
            if (trips.length() == 0) return;
            HashSet<String> sent = new HashSet<>();
            try {
                for (int i = 0; i < trips.length(); i++) {
                    sent.add(trips.getJSONObject(i).optString("tripId"));
                }
                JSONObject body = new JSONObject();
                body.put("trips", trips);
                ResponseInfo response = ApiClient.postRequestWithVehicleId(context, ServiceUrls.driveSyncUrl, body.toString(), null, false);
                if (response == null || !"1".equals(response.getSuccessValue())) {
                    AppUtility.logDebug(true, context, "trip sync failed: " + (response == null ? "no response" : response.getStatusCode()));
                    return;
                }
            } catch (Exception e) {
                AppUtility.logDebug(true, context, "trip sync exception " + e);
                return;
            }
            // Re-read, so a trip saved meanwhile is kept.
            TripInfos current = TripSegmentReport.loadTripInfos(context);
            int before = current.getTripInfoArr().size();
            for (Iterator<TripInfo> it = current.getTripInfoArr().iterator(); it.hasNext(); ) {
                if (sent.contains(String.valueOf(it.next().getTripId()))) it.remove();
            }
            new PreferenceStore(context).putString("tripinfos", new Gson().toJson(current));
            AppUtility.logDebug(true, context, "trips synced: " + sent);
            if (current.getTripInfoArr().size() == before) return;
        }
    }

    /**
     * Trip folders under the storage directory, except the running trip's and those whose trip is
     * still waiting in the store (its raw data goes after the trip itself).
     */
    static ArrayList<File> pendingTripFolders() {
        ArrayList<File> folders = new ArrayList<>();
        if (ProjectHandler.storageDirectory == null) return folders;
        File[] all = new File(ProjectHandler.storageDirectory).listFiles();
        if (all == null) return folders;
        for (File folder : all) {
            boolean running = TripSegmentReport.tripRunning && folder.getName().equals(TripSegmentReport.tripId);
            String[] files = folder.list();
            if (folder.isDirectory() && !running && files != null && files.length > 0) folders.add(folder);
        }
        return folders;
    }

    void uploadRawData() {
        HashSet<String> unsynced = new HashSet<>();
        for (TripInfo tripInfo : TripSegmentReport.loadTripInfos(context).getTripInfoArr()) {
            unsynced.add(tripInfo.getTripId());
        }
        for (File folder : pendingTripFolders()) {
            if (unsynced.contains(folder.getName())) continue;
            try {
                EncryptedTripFiles.decryptAndGzipFiles(context, folder.getPath(), folder.list());
                ArrayList<File> zipped = new ArrayList<>();
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.getName().endsWith(".gz")) zipped.add(file);
                    }
                }
                ResponseInfo response = ApiClient.sendMultipleFiles(context, ServiceUrls.tripDataV2Url + "?tripId=" + folder.getName(),
                        null, null, false, zipped);
                if (response != null && "1".equals(response.getSuccessValue())) {
                    deleteFolder(folder);
                    AppUtility.logDebug(true, context, "raw data synced for trip " + folder.getName());
                }
            } catch (Exception e) {
                AppUtility.logDebug(true, context, "raw data sync exception " + e);
            }
        }
    }

    /** The event files SpeedEventMonitor writes, sent once no trip is writing to them. */
    void uploadEvents() {
        if (TripSegmentReport.tripRunning || ProjectHandler.tempFilePath == null) return;
        File[] files = new File(ProjectHandler.tempFilePath).listFiles();
        if (files == null) return;
        ArrayList<File> events = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.length() > 0) events.add(file);
        }
        if (events.isEmpty()) return;
        ResponseInfo response = ApiClient.sendMultipleFiles(context, ServiceUrls.driveEventsUrlOne, null, null, false, events);
        if (response != null && "1".equals(response.getSuccessValue())) {
            for (File file : events) file.delete();
        }
    }

    static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
        folder.delete();
    }
}
