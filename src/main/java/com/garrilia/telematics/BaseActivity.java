/*
 * Base activity that passes NOTIFICATION_ACTION broadcasts to subclasses while they are in the
 * foreground. The receiver is registered as not exported in onResume and unregistered in onPause,
 * so a subclass gets message, n_type and subUserId through onUserdisable only while it is resumed.
 */
package com.garrilia.telematics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.api.BroadcastActions;

public abstract class BaseActivity extends AppCompatActivity {

    private IntentFilter intentFilter;

    /**
     * Each argument is null when the broadcast lacks that extra, so implementations must handle
     * null.
     */
    public abstract void onUserdisable(String message, String ntType, String subUserId);

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // A broadcast without extras is ignored.
            if (bundle != null) {

                String message = bundle.getString("message");
                String ntType = bundle.getString("n_type");
                String subUserId = bundle.getString("subUserId");

                onUserdisable(message,ntType,subUserId);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter is built once here, and onResume relies on it existing.
        intentFilter = new IntentFilter(BroadcastActions.NOTIFICATION_ACTION);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // activity is resumed.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

    }

}
