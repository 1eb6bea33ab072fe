/*
 * Gzips a file next to itself, ends the current trip through TripSegmentReport, and runs the
 * countdown that ends the trip. startZippingTimer starts a nonMovementBeforeTripMinutes countdown
 * whose finish calls finishTrip. finishTrip generates the segment report in automotive mode and
 * resets GPS accuracy. stopZippingTimer cancels the countdown and clears the field, and that must
 * happen before a new countdown can be started.
 */
package app.events;

import android.content.Context;
import android.os.CountDownTimer;

import com.garrilia.telematics.Utility.AppUtility;

import app.api.SpeedThresholds;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

public class RawDataZipper {

	public RawDataZipper(Context context) {
		this.context = context;
		// App directories are created at construction, before any file is compressed here.
		AppUtility.createAppDirectories(context);
	}

	private final Context context;

	private CountDownTimer zipTimer;

	/**
	 * Only the last path component is searched. For example, "/x/trip_1.txt" with "trip" is true,
	 * but "/trip/a.txt" with "trip" is false.
	 */
	public static boolean fileNameContains(String fileName, String substring) {
		File file = new File(fileName);
		return file.getName().contains(substring);
	}
	public void endTrip(boolean automotiveMode) {
		AppUtility.logDebug(true, context,
				"RawdataHelper endTrip called");
		TripSegmentReport.generateSegmentReport(context, automotiveMode);
	}

	private final String gzipSuffix = ".gz";

		public void gzipFile(String uncompressedFileName, boolean deleteUncompressedFile) {

		AppUtility.logDebug(false, context, "File zipped " + uncompressedFileName);
		byte[] buff = new byte[1024];
		int length;
		File file = new File(uncompressedFileName);
		// The output name joins removeSuffix applied to the path and the file name, minus ".txt"
		// on the name, plus ".gz". Assuming removeSuffix strips a trailing match, "/d/trip.txt"
		// becomes "/d/trip.gz".
		String newFileName= AppUtility.removeSuffix(uncompressedFileName,file.getName()) + AppUtility.removeSuffix(file.getName(), ".txt") + gzipSuffix;
		File newFile = new File(newFileName);
		try {

			// An existing output file is not an error here; newOutputStream then truncates it.
			newFile.createNewFile();
			try (OutputStream os = Files.newOutputStream(newFile.toPath());
				 GZIPOutputStream zos = new GZIPOutputStream(os);
				 FileInputStream in = new FileInputStream(file)) {

			// Copies in 1 KB chunks until read returns -1 at end of file.
			while ((length = in.read(buff)) > 0) {
				zos.write(buff, 0, length);
			}
			in.close();
			// finish writes the gzip trailer before the stream is closed; try-with-resources
			// closes the streams again afterwards.
			zos.finish();
			zos.close();
			}

			// Any exception during compression jumps to the catch block, so the raw file is only
			// deleted after the gzip file was fully written.
			if (deleteUncompressedFile) {

				boolean rawDataFileDeleted = file.delete();
				AppUtility.logDebug(true, context,
						"gzipFile deleting raw file " + file.getPath()
								+ "  >> isRawFileDeleted  "
								+ rawDataFileDeleted);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtility.logDebug(true, context,
					"gzipFile Exception " + ex);

		}
	}

	public void finishTrip() {
		endTrip(true);

		AppUtility.changeGpsAccuracy(context, SpeedThresholds.defaultGpsAccuracy);

	}

	
	 public void startZippingTimer()
	    {
		 AppUtility.logChunked("RawDataFile"," speed less startZippingtimeloader");

		 AppUtility.logChunked("RawDataFile"," loader started");
		 
		if(zipTimer!=null)
		{
			AppUtility.logDebug(false, context, "Not starting new zippingTimeLoader as zippingCountDownTimer!=null");

			return;
		}

		// 60L keeps the product in long. For example, 5 minutes gives 300000 ms.
		zipTimer = new CountDownTimer(  SpeedThresholds.nonMovementBeforeTripMinutes * 60L * 1000L , 1000) {
		     public void onTick(long millisUntilFinished) {
		    	 AppUtility.logChunked("RawdatafileSync", "seconds left " + millisUntilFinished / 1000);
		     }
		     public void onFinish() {
		    	
		    	AppUtility.logDebug(true, context, "Trip end timer finished");
				  
            
            // zipTimer is not cleared here, so after it fires, startZippingTimer keeps returning
            // early until stopZippingTimer runs.
            finishTrip();
            }
		  }.start();  
		

		AppUtility.logDebug(false, context, "zippingTimeLoader started");

	    }
	 
	 public void stopZippingTimer()
	 {
		 AppUtility.logChunked("RawDataFile"," loader stop");

		 if(zipTimer!=null)
		{
		  zipTimer.cancel();
		  zipTimer=null;
		  AppUtility.logDebug(true, context, "zippingTimeLoader stopped");

		}
	 }



}
