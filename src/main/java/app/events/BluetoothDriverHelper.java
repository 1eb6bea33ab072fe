/*
 * Polls Bluetooth state on a timer while a trip is running and publishes it in AppState as both
 * the adapter state and a driver status based on A2DP audio. init reads the adapter once, records
 * the check time, and starts polling only when AppSettings.driverDetectionFactor is 1; otherwise
 * the driver status is set to unknown. The timer thread hands each tick to a Handler, so updates
 * run on the thread that called startPolling.
 */
package app.events;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.BluetoothInfo;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.api.AppConstants;
import app.api.AppSettings;
import app.api.AppState;
import prefs.PreferenceStore;

public class BluetoothDriverHelper {

  /**
   * Static flag cleared by init; no code here sets it back to true.
   */
  public static boolean loaderReady;
  private final Context context;
  private final String tag = "BluetoothDriverNonDriverHelper";
  PreferenceStore prefs;
  private final HashMap<String, BluetoothInfo> driverDevices = new HashMap<>();
  private final HashMap<String, BluetoothInfo> nonDriverDevices = new HashMap<>();
  public BluetoothAdapter adapter;
  private final String lastName = "";
  private final long lastTime = 0L;
  private boolean bluetoothEnabled = false;
  private Timer timer = null;
  private TimerTask timerTask;

  public BluetoothDriverHelper(Context c) {
    this.context = c;

    prefs = new PreferenceStore(c);
  }

  public void init() {
    AppUtility.logChunked(tag, "init BluetoothLoader called____");
    loaderReady = false;
    this.adapter = BluetoothAdapter.getDefaultAdapter();
    // A device without Bluetooth has a null adapter and is treated as disabled.
    bluetoothEnabled = adapter != null && adapter.isEnabled();
    prefs.putLong(AppConstants.bluetoothLastCheckKey, System.currentTimeMillis());
    if (bluetoothEnabled) {
      AppState.bluetoothState = AppConstants.bluetoothOnStatus;
    } else {
      AppState.bluetoothState = AppConstants.bluetoothOffStatus;
    }

    if(AppSettings.driverDetectionFactor==1) {
       onStart();
      // Stopping before starting drops any earlier timer, since startPolling builds a new one only
      // when the field is null.
      stopPolling();
      startPolling();
    }else{
      AppState.driverStatus = AppConstants.bluetoothUnknownStatus;
    }
  }

  public void onStart() {
  }
  public void onStop() {
  }
  void startPolling() {
    // new Handler() binds to the calling thread's Looper, so startPolling must run on a thread
    // that has one, such as the main thread.
    final Handler handler = new Handler();
    // A cancelled java.util.Timer cannot be reused; stopPolling nulls the field so the next start
    // creates a fresh one.
    if (timer == null) {
      timer = new Timer();
      if (timerTask != null) {
        timerTask.cancel();
        timerTask=null;
      }
      timerTask = new TimerTask() {
        @Override
        public void run() {
          handler.post(() -> {
            // State is refreshed only while TripSegmentReport.tripId is non-empty.
            if(TripSegmentReport.tripId!=null&&!TripSegmentReport.tripId.equalsIgnoreCase("")){
              bluetoothEnabled = adapter != null && adapter.isEnabled();

              if (AppUtility.isBluetoothA2dpConnected(context)) {
                AppState.driverStatus = AppConstants.bluetoothOnStatus;
              } else {
                AppState.driverStatus = AppConstants.bluetoothOffStatus;
              }

              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (bluetoothEnabled) {
                  prefs.putLong(AppConstants.bluetoothLastCheckKey, System.currentTimeMillis());
                  AppState.bluetoothState = AppConstants.bluetoothOnStatus;
                } else {
                  prefs.putLong(AppConstants.bluetoothLastCheckKey, System.currentTimeMillis());
                  AppState.bluetoothState = AppConstants.bluetoothOffStatus;
                }
              } else {
                if (bluetoothEnabled) {
                  prefs.putLong(AppConstants.bluetoothLastCheckKey, System.currentTimeMillis());
                  AppState.bluetoothState = AppConstants.bluetoothOnStatus;

                } else {
                  prefs.putLong(AppConstants.bluetoothLastCheckKey, System.currentTimeMillis());
                  AppState.bluetoothState = AppConstants.bluetoothOffStatus;
                }
              }
            }
          });
        }
      };
      int delay = 5000; // Delay in milliseconds
      // Timer.schedule rejects a period that is not positive, so pollIntervalSeconds must be at
      // least 1. With 10 the first tick comes after 5 s, then every 10 s.
      int period = AppSettings.pollIntervalSeconds * 1000; // period in milliseconds
      timer.schedule(timerTask, delay, period);
    }
  }

  void stopPolling() {
    AppUtility.logChunked(tag, "stopBluetoothLoader_____Called");
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

}
