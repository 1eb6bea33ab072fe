/*
 * Base for activities that react to in-app broadcasts with the Generic action: while an activity
 * is resumed, its receiver passes the message, n_type and subUserId extras to the subclass's
 * onUserdisable. Registering in onResume and unregistering in onPause keep the two calls paired
 * across each pause and resume.
 */
package com.example.pathtrack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * @description class wrap the commonly used stuff in activites
 * 
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static String BROADCAST_EVENT_GENERIC = "Generic";
    private IntentFilter intentFilter;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle msgExtras = intent.getExtras();
            // Broadcasts without extras are ignored; individual absent extras reach onUserdisable
            // as null.
            if (msgExtras != null) {
                String msg = msgExtras.getString("message");
                String n_type = msgExtras.getString("n_type");
                String subUserId = msgExtras.getString("subUserId");
                onUserdisable(msg, n_type, subUserId);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because onCreate runs before the first onResume that registers with it.
        intentFilter = new IntentFilter(BROADCAST_EVENT_GENERIC);

    }


    public abstract void onUserdisable(String msg, String n_type, String subUserId);


    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }
}
