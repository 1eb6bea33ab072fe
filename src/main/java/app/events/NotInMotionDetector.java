/*
 * Runs a one-shot countdown of notInMotionSeconds. When it ends, it drops GPS accuracy back to the
 * default and resets travel mode if no location is known or the last speed is below the mph
 * threshold. The running flag stops a second countdown from being armed while one is pending.
 * stopDetection cancels the countdown and clears the flag.
 */
package app.events;

import android.content.Context;
import android.location.Location;
import android.os.CountDownTimer;

import com.garrilia.telematics.Utility.AppUtility;

import app.api.AppState;
import app.api.SpeedThresholds;
import app.telematics.json.SpeedLimitHelper;

public class NotInMotionDetector {
	Context context;
	final int sampleCount = 10;

	public static int notInMotionSeconds = 300;

	public NotInMotionDetector(Context context) {
		this.context = context;
	}

	
	CountDownTimer timer;
	public boolean running = false;

	/** if not in motion when the timer finishes, reset GPS accuracy and travel mode
	 * 
	 */
	public void startDetection() {
		if (!running) {

			AppUtility.logChunked("GpsAccuracyChange","startNotInMotionDetectionLoader");

			// With the default 300 seconds this counts 300000 ms with 1-second ticks that do
			// nothing. CountDownTimer posts its callbacks through a Handler, so the starting
			// thread needs a Looper.
			timer = new CountDownTimer(notInMotionSeconds * 1000, 1000) {
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					AppUtility.logDebug(true, context,
							"NOT_IN_MOTION_DETECTION_TIME finished "
									+ notInMotionSeconds * 1000);
					AppUtility.logChunked("GpsAccuracyChange","startNotInMotionDetectionLoader finished");

					Location location = AppState.currentLocation;
					if (location != null) {
						// 2.24 turns the Location speed in m/s into roughly mph. For example, 5
						// m/s gives 11.2, and the reset happens only if that is below
						// speedThresholdMph.
						if (location.getSpeed() * 2.24f < SpeedThresholds.speedThresholdMph) {

                            AppUtility.logChunked("GpsAccuracyChange","stop gps reset variables");
                            AppUtility.logChunked("bluetooth", "isBluetoothConnectedAtStartOfTrip " + TripSegmentReport.bluetoothConnectedAtStart);
                            AppUtility.logChunked("bluetooth", "isConnectedToBluetoothAudio " + AppUtility.isBluetoothA2dpConnected(context));

							AppUtility.changeGpsAccuracy(context,SpeedThresholds.defaultGpsAccuracy);
							SpeedLimitHelper.resetTravelMode(context);
						}


                    }
					else {
                        AppUtility.logChunked("bluetooth", "isBluetoothConnectedAtStartOfTrip " + TripSegmentReport.bluetoothConnectedAtStart);
                        AppUtility.logChunked("bluetooth", "isConnectedToBluetoothAudio " + AppUtility.isBluetoothA2dpConnected(context));
                        AppUtility.logChunked("GpsAccuracyChange","stop gps reset variables");

						AppUtility.changeGpsAccuracy(context,SpeedThresholds.defaultGpsAccuracy);
						SpeedLimitHelper.resetTravelMode(context);

                        AppUtility.logChunked("bluetooth", "stop gps,/");

					}

					// Clearing the flag lets startDetection arm a new countdown after this one has
					// fired.
					running = false;
				}
			}.start();
			running = true;

			AppUtility.logDebug(false, context,
					"notInMotionDetectionLoader started");
		}
	}

	public void stopDetection() {

		AppUtility.logChunked("GpsAccuracyChange","stopNotInMotionDetectionLoader");

		// Safe to call when nothing was started; the flag and timer are only touched when a timer
		// exists.
		if (timer != null) {
			timer.cancel();
			timer = null;
			running = false;
			AppUtility.logDebug(false, context,
					"notInMotionDetectionLoader stopped");
		}
	}

}
