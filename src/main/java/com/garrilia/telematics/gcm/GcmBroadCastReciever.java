/*
 * Receives push broadcasts, saves any non-empty registration_id extra to the private "GCM"
 * preferences, and hands the same intent on to GcmIntentService through startWakefulService, which
 * holds a wake lock while the service starts. Any exception in either step is logged and
 * swallowed.
 */
package com.garrilia.telematics.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.garrilia.telematics.services.GcmIntentService;

public class GcmBroadCastReciever extends WakefulBroadcastReceiver {
    String REG_ID_KEY = "registration_id";
    String PREFERENCE_KEY_GCM = "GCM";

    private void storeRegistrationId(String regId, Context context) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_KEY_GCM,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(REG_ID_KEY, regId);
            // commit writes synchronously, so the id is stored before the service is started.
            editor.commit();
        } catch (Exception ex) {
            Log.e("storeRegistrationId : ", ex.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // An intent with no extras gives a null bundle here; the resulting exception is caught
            // below, so nothing is stored and the service is not started.
            String regId = intent.getExtras().getString("registration_id");
            if ((regId != null) && !regId.equals("")) {
                storeRegistrationId(regId, context);
            }
            // intent1 is the received intent itself; setComponent retargets it to the service and
            // keeps all its extras.
            Intent intent1 = intent;
            ComponentName comp = new ComponentName(
                    context.getPackageName(), GcmIntentService.class.getName());
            startWakefulService(context, intent1.setComponent(comp));

        } catch (Exception ex) {
            Log.e("onReceive : ", ex.getMessage());
        }
    }
}
