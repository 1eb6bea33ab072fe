package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrilia.telematics.model.ApplicationUsageBean;
import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.events.TripSegmentReport;
import telematics.storage.ApplicationUsageTable;

/** J31: the phone used while driving: the alert comes up over the app and the use is recorded for the trip. */
@Config(instrumentedPackages = {"com.garrilia.telematics", "app"})
public class PhoneUseJobTest extends AppRun {

    @Test
    public void usingTheAppDuringATripRaisesTheAlertAndIsRecorded() {
        TripRecordingJobTest.DeviceKeyStore.install();
        TripRecordingJobTest.devicePermissionsAndSensors();
        Dashboard dashboard = TripRecordingJobTest.startRecordingService(this);
        double lat = 37.9755;
        for (int i = 0; i < 6; i++) TripRecordingJobTest.fix(lat += 0.00135, 23.7348, 15f + (i % 2));
        assertFalse("trip running", TripSegmentReport.tripId.isEmpty());

        // the driver has the app open while the car moves: the next fix brings up the alert
        TripRecordingJobTest.fix(lat += 0.00135, 23.7348, 16f);
        PhoneUsageWhileDrivingAlert alert = next(dashboard, PhoneUsageWhileDrivingAlert.class);
        click(alert, R.id.ivCloseWarning);
        assertTrue(alert.isFinishing());

        ArrayList<ApplicationUsageBean> open = new ApplicationUsageTable(alert).getOpenSessions();
        assertEquals(1, open.size());
        assertEquals(String.valueOf(lat), open.get(0).getLatitude());
    }
}
